package com.prirario.circle.employee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirario.circle.AppTest;
import com.prirario.circle.R;
import com.prirario.circle.dashboard.DashboardActivity;
import com.prirario.circle.inspection.NewInspectionActivity;
import com.prirario.circle.inspection.SignInspectionActivity;
import com.prirario.circle.login.LoginActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A tall screen, so that every row of the list is laid out. */
@Config(qualifiers = "h2000dp")
public class EmployeeChoiceTest extends AppTest {

    private static final String NOT_IN_LIST = "Employee not in the list";

    @Test
    public void chooseOrCreateTheEmployee() {
        DashboardActivity dashboard = logIn();
        View card = dashboard.findViewById(R.id.employee_item);
        waitUntil("the default employee", () -> text(card).equals("Sam Carter"));

        card.performClick();
        EmployeeActivity employees = next(EmployeeActivity.class);
        RecyclerView list = employees.findViewById(R.id.recyclerview);
        assertEquals(List.of(NOT_IN_LIST, "Alex Martin", "Sam Carter"), rows(list));
        SearchView search = employees.findViewById(R.id.searchView);
        search.setQuery("nobody", false);
        assertEquals(List.of(NOT_IN_LIST), rows(list));
        search.setQuery("ALEX", false);
        assertEquals(List.of(NOT_IN_LIST, "Alex Martin"), rows(list));
        row(list, "Alex Martin").performClick();
        assertTrue(employees.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(employees).getResultCode());
        waitUntil("the chosen employee", () -> text(card).equals("Alex Martin"));

        card.performClick();
        employees = next(EmployeeActivity.class);
        row(employees.findViewById(R.id.recyclerview), NOT_IN_LIST).performClick();
        NewEmployeeActivity newEmployee = next(NewEmployeeActivity.class);
        View save = newEmployee.findViewById(R.id.action);
        EditText name = newEmployee.findViewById(R.id.employee_name);
        assertFalse(save.isEnabled());
        name.setText("   ");
        assertFalse(save.isEnabled());
        name.setText(" Jordan Lee ");
        assertTrue(save.isEnabled());
        save.performClick();
        assertTrue(newEmployee.isFinishing());
        returnResult(employees, newEmployee);
        assertTrue(employees.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(employees).getResultCode());
        waitUntil("the created employee", () -> text(card).equals("Jordan Lee"));

        // The signing screen shows the employee, and changes it the same way.
        dashboard.findViewById(R.id.new_report_button).performClick();
        NewInspectionActivity inspection = next(NewInspectionActivity.class);
        ((EditText) inspection.findViewById(R.id.location)).setText("Depot");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        inspection.findViewById(R.id.bottom_warning).performClick();
        SignInspectionActivity sign = next(SignInspectionActivity.class);
        View signer = sign.findViewById(R.id.employee);
        assertEquals("Jordan Lee", text(signer));
        signer.performClick();
        employees = next(EmployeeActivity.class);
        row(employees.findViewById(R.id.recyclerview), "Sam Carter").performClick();
        returnResult(sign, employees);
        waitUntil("the signer chosen", () -> text(signer).equals("Sam Carter"));
        waitUntil("the dashboard's employee", () -> text(card).equals("Sam Carter"));
    }

    private static DashboardActivity logIn() {
        launch();
        LoginActivity login = next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.email)).setText("driver@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("secret");
        login.findViewById(R.id.login_button).performClick();
        return next(DashboardActivity.class);
    }

    /** Hands the finished activity's result to the one that started it, as Android does. */
    private static void returnResult(Activity caller, Activity finished) {
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The visible texts of each row the list shows. */
    private static List<String> rows(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i)));
        }
        return out;
    }

    private static View row(RecyclerView list, String text) {
        List<String> rows = rows(list);
        return list.getChildAt(rows.indexOf(text));
    }

    private static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return String.valueOf(((TextView) view).getText());
        }
        List<String> texts = new ArrayList<>();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = text(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) {
                    texts.add(text);
                }
            }
        }
        return String.join("|", texts);
    }
}
