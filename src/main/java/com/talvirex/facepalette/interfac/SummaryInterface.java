/*
 * Callback reporting that a priced service was toggled, with its item name, status, price and list
 * position.
 */
package com.talvirex.facepalette.interfac;

public interface SummaryInterface {

    void onServiceToggled(String item, int status, int price, int position);

}
