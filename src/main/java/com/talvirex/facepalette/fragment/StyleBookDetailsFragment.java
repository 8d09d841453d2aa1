/*
 * Shows one style book item with its image, title and minimum price, plus a book button that
 * copies the item's fields into SessionManager and opens NewCheckoutActivity. The item goes into
 * the constructor, is stored as JSON in the arguments and is parsed back in onCreateView.
 * initViews then finds the views, and onViewCreated fills them and sets the click listener.
 * onViewCreated relies on initViews having assigned the views first.
 */
package com.talvirex.facepalette.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.talvirex.facepalette.R;
import com.talvirex.facepalette.Utils;
import com.talvirex.facepalette.activity.NewCheckoutActivity;
import com.talvirex.facepalette.apimodel.styleBook.Stylebook;
import com.talvirex.facepalette.session.ApiUrls;
import com.talvirex.facepalette.session.SessionManager;
import com.squareup.picasso.Picasso;

public class StyleBookDetailsFragment extends Fragment implements View.OnClickListener {

    private String id;
    private String tittle;
    private View rootView;
    private ImageView ivImage;
    private AppCompatTextView tvTitle;
    private AppCompatTextView tvPrice;
    private AppCompatTextView tvBook;
    private SessionManager sessionManager;
    /**
     * Starts as an empty Stylebook and is replaced in onCreateView by the object parsed from the
     * arguments.
     */
    private Stylebook styleBook = new Stylebook();

    /**
     * The system uses this constructor when it recreates the fragment, so the item then comes only
     * from the saved arguments.
     */
    public StyleBookDetailsFragment() {
    }

    /**
     * The item is also kept in the arguments, which a fragment recreated through the no-argument
     * constructor reads it from.
     */
    @SuppressLint("ValidFragment")
    public StyleBookDetailsFragment(String mId, String mTittle, Stylebook styleBook) {
        id = mId;
        tittle = mTittle;
        this.styleBook = styleBook;
        Bundle arguments = new Bundle();
        arguments.putString("styleBook", new Gson().toJson(styleBook));
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_style_book_details, container, false);
        if (getArguments() != null) {
            // The JSON round trip creates a new Stylebook, so later changes to the object passed
            // into the constructor do not show here.
            styleBook = new Gson().fromJson(getArguments().getString("styleBook"), Stylebook.class);
        }
        initViews();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Picasso.with(getActivity()).load(styleBook.getImage()).into(ivImage);
        tvTitle.setText(styleBook.getTitle());
        // intValue drops any fraction before formatting, and a null minimum price throws
        // NullPointerException here.
        tvPrice.setText("₹ " + Utils.getInstance().getFormattedCurrency(styleBook.getMinPrice().intValue()));
        // tvBook is the only view given this listener, so onClick handles only its id.
        tvBook.setOnClickListener(this);
    }

    private void initViews() {
        sessionManager = new SessionManager();

        ivImage = rootView.findViewById(R.id.ivImage);

        tvTitle = rootView.findViewById(R.id.tvTitle);
        ApiUrls.settext(getContext(), tvTitle);

        tvPrice = rootView.findViewById(R.id.tvPrice);
        ApiUrls.settext(getContext(), tvPrice);

        tvBook = rootView.findViewById(R.id.tvBook);
        ApiUrls.settext(getContext(), tvBook);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case R.id.tvBook:

                // The range uses the plain String.valueOf text of both prices. For example, values
                // printing as 500 and 1200 give "₹ 500 -  ₹ 1200", which is then wrapped in the
                // colour tag below.
                String defaultJnPrice = String.valueOf(styleBook.getMinPrice());
                String convertPrice = String.valueOf(styleBook.getMaxPrice());
                String fontPrice = "₹ " + defaultJnPrice + " - " + " ₹ " + convertPrice;
                String price = "<font color='#e92741'>" + fontPrice + "</font>";


                // All keys are written before the activity starts, so they are in place when
                // NewCheckoutActivity opens. A null getter value is stored as the text "null". The
                // "cat_id" key is the same one List_Fragment reads, so booking here overwrites it.
                sessionManager.setToken(getActivity(), "detailimg", styleBook.getImage());
                sessionManager.setToken(getActivity(), "detailtittle", styleBook.getTitle());
                sessionManager.setToken(getActivity(), "detailprice", price);
                sessionManager.setToken(getActivity(), "detaildes", styleBook.getDescription());
                sessionManager.setToken(getActivity(), "detailjnprice", String.valueOf(styleBook.getJnPrice()));
                sessionManager.setToken(getActivity(), "detailsnprice", String.valueOf(styleBook.getSnPrice()));
                sessionManager.setToken(getActivity(), "detailexprice", String.valueOf(styleBook.getExpPrice()));
                sessionManager.setToken(getActivity(), "prod_id", String.valueOf(styleBook.getProdId()));
                sessionManager.setToken(getActivity(), "cat_id", String.valueOf(styleBook.getCatId()));
                Intent intent = new Intent(getActivity(), NewCheckoutActivity.class);
                // The "data" extra set to "style_book" goes to NewCheckoutActivity with the
                // intent.
                intent.putExtra("data", "style_book");

                startActivity(intent);

                break;
        }

    }
}
