/*
 * Shows credit products, the user's credit balance and pages of credit use records. initData
 * starts three loads: the balance through UserAccountBalancePresenter, and the products and page 1
 * of the records through ProductPresenter. Their callbacks fill the balance text and the two
 * RowAdapters. Tapping a product asks the presenter to pre-pay an order of PaymentService.TYPE,
 * and payOrder hands that order to PaymentService.current. A paid result is reported with its
 * receipt, and onOrderPaid then closes the screen.
 */
package com.tb.tech.testbest.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.billing.PaymentService;
import com.tb.tech.testbest.R;
import com.tb.tech.testbest.adapter.viewholder.CreditUsingHolder;
import com.tb.tech.testbest.adapter.viewholder.ProductViewHolder;
import com.tb.tech.testbest.entity.BalanceEntity;
import com.tb.tech.testbest.entity.CreditUseRecordEntity;
import com.tb.tech.testbest.entity.OrderEntity;
import com.tb.tech.testbest.entity.ProduceEntity;
import com.tb.tech.testbest.presenter.ProductPresenter;
import com.tb.tech.testbest.presenter.UserAccountBalancePresenter;
import com.tb.tech.testbest.view.IProductView;
import com.tb.tech.testbest.view.IUserAccountBalanceView;

import java.util.ArrayList;
import java.util.List;

/**
 * Credit products: the balance, the products on sale and the credit use history, a page at a
 * time. Choosing a product orders it and has the payment service pay the order; only a paid order
 * ends the screen, with result code 100, which the screen that asked for credits reads.
 */
public class ProductActiivty extends BaseActivity<ProductPresenter> implements IProductView, IUserAccountBalanceView {

    private TextView mBalance;
    /**
     * Loads the page after mCreditUsingPage, and is hidden once a page comes back empty.
     */
    private View mMoreButton;
    private RowAdapter<ProduceEntity.Products, ProductViewHolder> mProductAdapter;
    private RowAdapter<CreditUseRecordEntity.Data, CreditUsingHolder> mCreditUsingAdapter;
    private UserAccountBalancePresenter mBalancePresenter;
    /**
     * The last credit use page received. It is 0 until the first page arrives, so a tap on more
     * before then asks for page 1.
     */
    private int mCreditUsingPage;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_product;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ProductPresenter(this, this);
        mBalancePresenter = new UserAccountBalancePresenter(this, this);
    }

    @Override
    protected void initView() {
        showTitleBar(true, true, false);
        mCenterTitle.setText(R.string.screen_title_product);
        mBalance = (TextView) findViewById(R.id.product_balance);
        mMoreButton = findViewById(R.id.product_credit_using_more);
        // Both adapters start with empty lists and get their rows through setRows.
        mProductAdapter = new RowAdapter<ProduceEntity.Products, ProductViewHolder>(this, R.layout.item_product,
                new ArrayList<ProduceEntity.Products>()) {
            @Override
            ProductViewHolder newHolder(View itemView) {
                return new ProductViewHolder(ProductActiivty.this, itemView);
            }

            @Override
            void render(ProductViewHolder holder, ProduceEntity.Products item) {
                holder.render(item);
            }
        };
        mCreditUsingAdapter = new RowAdapter<CreditUseRecordEntity.Data, CreditUsingHolder>(this, R.layout.item_credit_using,
                new ArrayList<CreditUseRecordEntity.Data>()) {
            @Override
            CreditUsingHolder newHolder(View itemView) {
                return new CreditUsingHolder(ProductActiivty.this, itemView);
            }

            @Override
            void render(CreditUsingHolder holder, CreditUseRecordEntity.Data item) {
                holder.render(item);
            }
        };
        ((ListView) findViewById(R.id.product_list)).setAdapter(mProductAdapter);
        ((ListView) findViewById(R.id.product_credit_using_list)).setAdapter(mCreditUsingAdapter);
    }

    @Override
    protected void initListener() {
        ((ListView) findViewById(R.id.product_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The product id is read from the adapter's own row, so it matches the row that
                // was tapped.
                mPresenter.prePayOrder(mProductAdapter.getItem(position).getId(), PaymentService.TYPE);
            }
        });
        mMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After page 2 has arrived, for example, this asks for page 3.
                mPresenter.getCreditUsing(mCreditUsingPage + 1);
            }
        });
    }

    @Override
    protected void initData() {
        mBalancePresenter.getUserBalance();
        mPresenter.getProducts();
        // initializeCreditUsing treats page 1 as the first page and passes true to setRows for it.
        mPresenter.getCreditUsing(1);
    }

    @Override
    public void initializeDatas(BalanceEntity.UserBalanceAccount data) {
        mBalance.setText(getString(R.string.product_balance, data.getBalance()));
    }

    /**
     * No credit is spent on this screen.
     */
    @Override
    public void initializeDatas(BalanceEntity.UserBalanceAccount data, int statuCode, String message) {
    }

    @Override
    public void initializeProducts(List<ProduceEntity.Products> products) {
        // Products pass true to setRows, as page 1 of the credit use records does.
        mProductAdapter.setRows(products, true);
    }

    /**
     * A page with records may have more after it: the more button stays until a page comes back
     * empty.
     */
    @Override
    public void initializeCreditUsing(List<CreditUseRecordEntity.Data> records, int page) {
        // The page number is kept even when its page is empty, so mCreditUsingPage is always the
        // last page answered.
        mCreditUsingPage = page;
        mCreditUsingAdapter.setRows(records, page == 1);
        mMoreButton.setVisibility(records.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void payOrder(final OrderEntity order) {
        // Only the order id goes to the payment service, and the outcome arrives in the callback.
        PaymentService.current.pay(this, order.getId(), new PaymentService.Callback() {
            @Override
            public void onPayResult(boolean paid, String receipt) {
                if (paid) {
                    // The receipt is reported together with the order id, and the screen stays
                    // open until onOrderPaid.
                    mPresenter.reportOrderPaid(order.getId(), receipt);
                } else {
                    // An unpaid order leaves the screen open, so another product can be chosen.
                    showToast(getString(R.string.product_unpaid));
                }
            }
        });
    }

    @Override
    public void onOrderPaid() {
        // Result code 100 is what the asking screen reads as credits bought.
        setResult(100);
        finish();
    }
}
