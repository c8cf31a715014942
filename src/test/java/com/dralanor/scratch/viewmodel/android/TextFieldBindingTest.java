/*
 * Binds one EditText to two text field view models in turn, as a reused list row would be, and
 * checks that only the second one drives the field's input type. The main looper is idled after
 * each step so that posted updates are applied before the assertions run.
 */
package com.dralanor.scratch.viewmodel.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;

import com.dralanor.scratch.viewmodel.components.control.textfield.TextFieldInputType;
import com.dralanor.scratch.viewmodel.components.control.textfield.TextFieldViewModelBase;
import com.dralanor.scratch.viewmodel.components.control.textfield.TextFieldViewModelMeta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A text field bound again to another view model, as a reused row is: only the new model reaches it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextFieldBindingTest {

    @Test
    public void aReboundFieldFollowsOnlyItsNewViewModel() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        TextFieldViewModelBase first = TextFieldViewModelBase.builder().inputType(TextFieldInputType.EMAIL).build();
        TextFieldViewModelBase second = TextFieldViewModelBase.builder().inputType(TextFieldInputType.NUMBER).build();
        BindingAdapters.bindTextFieldViewModel(field, first);
        // Rebinding must drop the first model's input type subscription, which the binding keeps
        // under a view tag key.
        BindingAdapters.bindTextFieldViewModel(field, second);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(InputType.TYPE_CLASS_NUMBER, field.getInputType());

        // A change on the old model must not reach the field, so it stays TYPE_CLASS_NUMBER.
        first.updateField(TextFieldViewModelMeta.inputType, TextFieldInputType.PASSWORD);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(InputType.TYPE_CLASS_NUMBER, field.getInputType());
    }
}
