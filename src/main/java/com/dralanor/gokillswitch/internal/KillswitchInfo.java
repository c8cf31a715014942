/*
 * Mutable holder for a killswitch decision: an action, a message and a list of buttons, each with
 * a label, a type and a URL. The is-checks compare enum values by identity, so a null action or
 * type makes every check false.
 */
package com.dralanor.gokillswitch.internal;

import com.dralanor.gokillswitch.KillswitchAction;
import com.dralanor.gokillswitch.KillswitchButtonType;

import java.util.List;

public class KillswitchInfo {
    private KillswitchAction action;
    /**
     * May be null, in which case KillswitchDialog adds no buttons.
     */
    private List<Button> buttons;
    private String message;

    /**
     * For OK, KillswitchDialog still shows the dialog but sets no cancel listener.
     */
    public boolean isOk() {
        return this.action == KillswitchAction.OK;
    }

    public boolean isAlert() {
        return this.action == KillswitchAction.ALERT;
    }

    public boolean isKill() {
        return this.action == KillswitchAction.KILL;
    }

    public KillswitchAction getAction() {
        return action;
    }

    public List<Button> getButtons() {
        return buttons;
    }

    public String getMessage() {
        return message;
    }

    public void setAction(final KillswitchAction action) {
        this.action = action;
    }

    public void setButtons(final List<Button> buttons) {
        this.buttons = buttons;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    /**
     * KillswitchDialog reads url only when the type is URL, and ignores a button whose type is
     * neither CANCEL nor URL.
     */
    public static class Button {
        private String label;
        private KillswitchButtonType type;
        private String url;

        public Button() {
        }

        public boolean isCancel() {
            return this.type == KillswitchButtonType.CANCEL;
        }

        public boolean isUrl() {
            return this.type == KillswitchButtonType.URL;
        }

        public String getLabel() {
            return label;
        }

        public KillswitchButtonType getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setLabel(final String label) {
            this.label = label;
        }

        public void setType(final KillswitchButtonType type) {
            this.type = type;
        }

        public void setUrl(final String url) {
            this.url = url;
        }
    }
}
