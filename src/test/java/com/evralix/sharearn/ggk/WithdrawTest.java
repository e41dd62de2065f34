/*
 * Builds the withdraw screen over a fresh process with a known cash balance. It clicks two amounts
 * in the grid, checking each one's highlight and the confirm toast, and checks that the claim tips
 * popup opens and closes.
 */
package com.evralix.sharearn.ggk;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.TextView;

import com.evralix.sharearn.FreshProcess;
import com.evralix.sharearn.R;
import com.evralix.sharearn.SEApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.evralix.sharearn.TestScreens.click;
import static com.evralix.sharearn.TestScreens.text;
import static com.evralix.sharearn.TestScreens.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Withdraw: the balance, the amount grid, and confirm, which only tells how to withdraw.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    @Before
    public void freshProcess() throws Exception {
        FreshProcess.reset();
    }

    @Test
    public void confirmOnlyTellsHowToWithdrawWhateverTheAmount() {
        SEApplication.setCash(2050);
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        // 2050 units is shown as 20.50.
        assertEquals("20.50", text(withdraw, R.id.withdraw_cash));
        GridView grid = withdraw.findViewById(R.id.withdraw_amount_list);
        // Makes the grid create its item views from the adapter, so they can be counted and
        // inspected without a layout pass.
        shadowOf(grid).populateItems();
        assertEquals(4, grid.getChildCount());

        // 20 is within the balance, 200 above it: confirm answers both the same way
        for (int index : new int[]{0, 3}) {
            shadowOf(grid).performItemClick(index);
            // Filled again after the click so the item views pick up the new selection.
            shadowOf(grid).populateItems();
            TextView amount = grid.getChildAt(index).findViewById(R.id.withdraw_amount);
            // Drawables have no value equality, but drawables loaded from one resource share a
            // constant state. Comparing those shows whether the selected background is in use.
            assertEquals(withdraw.getDrawable(R.drawable.withdraw_amount_selected).getConstantState(),
                    amount.getBackground().getConstantState());
            click(withdraw, R.id.withdraw_confirm);
            assertEquals("刮到大奖即可提现", toastText());
            // In both cases nothing is deducted from the 2050.
            assertEquals(2050, SEApplication.getCash());
        }
    }

    @Test
    public void claimShowsTheTips() {
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        click(withdraw, R.id.withdraw_claim);
        Dialog tips = ShadowDialog.getLatestDialog();
        // Claim opens the tips popup, and its okay button closes it.
        assertTrue(tips instanceof WithdrawTipsPopup && tips.isShowing());
        click(tips.findViewById(R.id.withdraw_tips_okay));
        assertTrue(!tips.isShowing());
    }
}
