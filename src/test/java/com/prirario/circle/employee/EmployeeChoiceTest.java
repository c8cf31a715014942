/*
 * Checks choosing the employee from the dashboard card and from the signing screen. It covers the
 * list with its search filter, picking an existing employee, and creating a new one through the
 * not-in-list row. Results are passed back by hand through returnResult, because Robolectric
 * records started activities but does not deliver their results. The card and the signer view are
 * polled with waitUntil because the shown name changes only after the result is handled. The
 * tall-screen qualifier keeps every row laid out, so visibleRowTexts sees the whole list.
 */
package com.prirario.circle.employee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirario.circle.AppTest;
import com.prirario.circle.R;
import com.prirario.circle.dashboard.DashboardActivity;
import com.prirario.circle.inspection.SignInspectionActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

/** A tall screen, so that every row of the list is laid out. */
@Config(qualifiers = "h2000dp")
public class EmployeeChoiceTest extends AppTest {

    /**
     * The fixed first row of the list, which stays even when the search matches nobody.
     */
    private static final String NOT_IN_LIST = "Employee not in the list";

    @Test
    public void chooseOrCreateTheEmployee() {
        DashboardActivity dashboard = logIn();
        View card = dashboard.findViewById(R.id.employee_item);
        // The card starts on the default employee before anything is chosen.
        waitUntil("the default employee", () -> visibleText(card).equals("Sam Carter"));

        card.performClick();
        EmployeeActivity employees = next(EmployeeActivity.class);
        RecyclerView list = employees.findViewById(R.id.recyclerview);
        // The not-in-list row heads the list, ahead of every employee.
        assertEquals(List.of(NOT_IN_LIST, "Alex Martin", "Sam Carter"), visibleRowTexts(list));
        SearchView search = employees.findViewById(R.id.searchView);
        search.setQuery("nobody", false);
        // A query that matches nobody still leaves the not-in-list row.
        assertEquals(List.of(NOT_IN_LIST), visibleRowTexts(list));
        // Matching ignores case, so the upper-case query still finds the employee.
        search.setQuery("ALEX", false);
        assertEquals(List.of(NOT_IN_LIST, "Alex Martin"), visibleRowTexts(list));
        // Picking a row finishes the list screen at once with RESULT_OK.
        rowShowing(list, "Alex Martin").performClick();
        assertTrue(employees.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(employees).getResultCode());
        waitUntil("the chosen employee", () -> visibleText(card).equals("Alex Martin"));

        card.performClick();
        employees = next(EmployeeActivity.class);
        rowShowing(employees.findViewById(R.id.recyclerview), NOT_IN_LIST).performClick();
        NewEmployeeActivity newEmployee = next(NewEmployeeActivity.class);
        View save = newEmployee.findViewById(R.id.action);
        EditText name = newEmployee.findViewById(R.id.employee_name);
        // Save stays disabled while the name is empty or only spaces.
        assertFalse(save.isEnabled());
        name.setText("   ");
        assertFalse(save.isEnabled());
        // Surrounding spaces are accepted, and the card later shows the name without them.
        name.setText(" Jordan Lee ");
        assertTrue(save.isEnabled());
        save.performClick();
        assertTrue(newEmployee.isFinishing());
        // The new employee's result goes to the list screen, which then finishes with it in turn.
        returnResult(employees, newEmployee);
        assertTrue(employees.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(employees).getResultCode());
        waitUntil("the created employee", () -> visibleText(card).equals("Jordan Lee"));

        // The signing screen shows the employee, and changes it the same way.
        SignInspectionActivity sign = openSignScreenForNewReport(dashboard, "Depot");
        // The signing screen starts on the employee last chosen from the dashboard.
        View signer = sign.findViewById(R.id.employee);
        assertEquals("Jordan Lee", visibleText(signer));
        signer.performClick();
        employees = next(EmployeeActivity.class);
        rowShowing(employees.findViewById(R.id.recyclerview), "Sam Carter").performClick();
        // Here the list screen answers the signing screen, not the dashboard, yet the dashboard's
        // card is expected to follow.
        returnResult(sign, employees);
        waitUntil("the signer chosen", () -> visibleText(signer).equals("Sam Carter"));
        waitUntil("the dashboard's employee", () -> visibleText(card).equals("Sam Carter"));
    }

    /** Hands the finished activity's result to the one that started it, as Android does. */
    private static void returnResult(Activity caller, Activity finished) {
        // Consumes the caller's next started-for-result intent, so call this once per request,
        // before anything else reads that caller's starts.
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        // Passes on the result code and intent that the finished activity set before finishing.
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }
}
