/*
 * Checks the credits screen: its product list, balance and usage history, and buying through
 * PaymentService. PaymentService.current is a static hook that the tests swap. buyPaid installs
 * one whose pay reports success at once, with a receipt built from the order id, and unpaidAgain
 * puts a new default instance back after every test. spend reports a credit use through
 * UserAccountBalanceInteracter and turns either callback into one int, the balance left or the
 * error code. open waits for both lists and the balance before returning the screen.
 */
package com.tb.tech.testbest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.DataSetObserver;
import android.widget.ListView;
import android.widget.TextView;

import com.example.billing.PaymentService;
import com.tb.tech.testbest.R;
import com.tb.tech.testbest.TestBestException;
import com.tb.tech.testbest.TestSupport;
import com.tb.tech.testbest.entity.BalanceEntity;
import com.tb.tech.testbest.interactor.UserAccountBalanceInteracter;
import com.tb.tech.testbest.listener.RequestListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The credits screen against the backend stand-in and the payment stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProductActiivtyTest {

    @After
    public void unpaidAgain() {
        // Runs after each test, so a paying PaymentService installed by buyPaid does not reach the
        // next test.
        PaymentService.current = new PaymentService();
    }

    @Test
    public void listsProductsBalanceAndNoHistoryForANewUser() throws Exception {
        TestSupport.signInNewUser();
        ProductActiivty a = open();
        // Two products are listed; the first row's texts are checked.
        assertEquals(2, list(a, R.id.product_list).getAdapter().getCount());
        assertEquals("5 graded evaluations", rowText(a, R.id.product_list, 0, R.id.payment_choice_item_times));
        assertEquals("$4.99 a pack", rowText(a, R.id.product_list, 0, R.id.payment_choice_item_price));
        // A new user has no credits and no usage history.
        assertEquals("Credits left: 0", text(a, R.id.product_balance));
        assertEquals(0, list(a, R.id.product_credit_using_list).getAdapter().getCount());
    }

    @Test
    public void unpaidBuyingReturnsNothingAndTheCommentStaysLocked() throws Exception {
        TestSupport.signInNewUser();
        ProductActiivty a = open();
        buyFirstProduct(a);
        // The toast comes once the payment attempt has finished asynchronously.
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(a.getString(R.string.product_unpaid), ShadowToast.getTextOfLatestToast());
        // The screen stays open and does not set the 100 result that a paid purchase sets.
        assertFalse(a.isFinishing());
        assertNotEquals(100, shadowOf(a).getResultCode());
        // the comment's credit check still finds no credit (-305), so it does not open
        assertEquals(-305, spend("g1"));
    }

    @Test
    public void paidBuyingReturns100AndCreditsTheProduct() throws Exception {
        TestSupport.signInNewUser();
        buyPaid();
        assertEquals("Credits left: 5", text(open(), R.id.product_balance));
    }

    @Test
    public void historyListsTheCreditsUsedOncePerAnswer() throws Exception {
        TestSupport.signInNewUser();
        buyPaid();
        // The first use for grade g1 leaves 4 of the 5 credits. A second use for the same grade is
        // refused with -306, and the history below still holds one entry.
        assertEquals(4, spend("g1"));
        assertEquals(-306, spend("g1"));
        ProductActiivty a = open();
        assertEquals(1, list(a, R.id.product_credit_using_list).getAdapter().getCount());
        // The single history row shows the balance after that use.
        assertEquals("4 credits left", rowText(a, R.id.product_credit_using_list, 0, R.id.item_using_record_reduce));
    }

    /** Buys the first product (5 credits) with the payment stand-in set to paid, here in the test. */
    private void buyPaid() {
        // An anonymous PaymentService whose pay calls back at once as paid.
        PaymentService.current = new PaymentService() {
            @Override
            public void pay(Activity activity, String orderId, Callback callback) {
                callback.onPayResult(true, "test-receipt-" + orderId);
            }
        };
        ProductActiivty a = open();
        buyFirstProduct(a);
        // A paid purchase finishes the screen with result code 100.
        TestSupport.idleUntil(a::isFinishing);
        assertEquals(100, shadowOf(a).getResultCode());
    }

    /** Opens the screen and waits until the balance, the products and the history's first page are in. */
    private ProductActiivty open() {
        // Only create runs first, so observers can be put on both adapters before start and resume
        // load the data.
        ActivityController<ProductActiivty> c = Robolectric.buildActivity(ProductActiivty.class).create();
        ProductActiivty a = c.get();
        // A one-element array, so the anonymous observer can count into it.
        final int[] lists = new int[1];
        DataSetObserver listed = new DataSetObserver() {
            @Override
            public void onChanged() {
                lists[0]++;
            }
        };
        list(a, R.id.product_list).getAdapter().registerDataSetObserver(listed);
        list(a, R.id.product_credit_using_list).getAdapter().registerDataSetObserver(listed);
        c.start().resume().visible();
        // Waits for two change notifications in all, one expected from each list, and for a
        // balance text.
        TestSupport.idleUntil(() -> lists[0] == 2 && text(a, R.id.product_balance).length() > 0);
        return a;
    }

    private void buyFirstProduct(ProductActiivty a) {
        ListView products = list(a, R.id.product_list);
        // performItemClick at position 0 calls the list's item click listener as a tap on the
        // first product would.
        products.performItemClick(products.getAdapter().getView(0, null, products), 0, 0);
    }

    /** Spends a credit on answer grade id: the balance left, or the error code. */
    private int spend(String gradeId) {
        // A boxed slot, so null means that no callback has come yet; either callback fills it.
        final Integer[] result = new Integer[1];
        new UserAccountBalanceInteracter().reportCreditUse(gradeId, "s1", "u1", new RequestListener<BalanceEntity>() {
            @Override
            public void onSuccess(BalanceEntity data, Object tag) {
                result[0] = data.getAccount().getBalance();
            }

            @Override
            public void onError(TestBestException e, Object tag) {
                result[0] = e.getCode();
            }
        });
        // The request runs asynchronously; this waits for whichever callback comes.
        TestSupport.idleUntil(() -> result[0] != null);
        return result[0];
    }

    private static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String rowText(Activity a, int listId, int position, int textId) {
        ListView list = list(a, listId);
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText().toString();
    }
}
