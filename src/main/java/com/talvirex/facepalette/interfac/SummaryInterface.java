package com.talvirex.facepalette.interfac;

public interface SummaryInterface {

    void clickk(String item, int int_one, int int_two, int int_three);

}
