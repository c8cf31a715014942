/*
 * Assembles a StateListDrawable for a round icon button, with one circle-and-icon drawable per
 * view state. Each withState call returns a StateBuilderWrapper that configures its own
 * CircleTintedDrawableBuilder. The wrapper is appended to the shared states list only when the
 * chain moves on through the next withState or build, and only if its condition is true.
 * Circumference, stroke width and icon padding set on the outer builder are read at that moment,
 * while colors, fill and icon belong to each wrapper.
 */
package com.dralanor.coffeeshop.view.roundedbutton;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.util.ArrayList;
import java.util.List;

public class ButtonDrawableBuilder {
    /**
     * State sets for StateListDrawable. The empty NORMAL_STATE matches any state, and because the
     * first matching entry wins, it must be added after PRESSED_STATE or it hides it.
     */
    public static final int[] PRESSED_STATE = {android.R.attr.state_pressed};
    public static final int[] NORMAL_STATE = new int[]{};

    private final Resources resources;
    private final int iconDrawableResource;
    /**
     * Filled in the order of the chain, which is also the match order of the built
     * StateListDrawable.
     */
    private final List<State> states = new ArrayList<>();

    /**
     * Null until set. Nulls pass through to CircleTintedDrawableBuilder, which then uses its own
     * stroke and padding fallbacks and leaves the icon at its bitmap size.
     */
    private Integer circumference;
    private Integer strokeWidth;
    private Integer iconPadding;

    public ButtonDrawableBuilder(final Resources resources) {
        this(resources, 0);
    }

    public ButtonDrawableBuilder(final Resources resources, final int iconDrawableResource) {
        this.resources = resources;
        this.iconDrawableResource = iconDrawableResource;
    }

    public StateBuilderWrapper withState(final int[] state) {
        return withState(state, true);
    }

    /**
     * With condition false, the wrapper still chains normally but is never added, so a state can
     * be switched off without breaking the call chain.
     */
    public StateBuilderWrapper withState(final int[] state, final boolean condition) {

        return new StateBuilderWrapper(state, condition);
    }

    public ButtonDrawableBuilder setCircleCircumference(final int circumference) {
        this.circumference = circumference;

        return this;
    }

    public ButtonDrawableBuilder setIconPadding(final Integer iconPadding) {
        this.iconPadding = iconPadding;

        return this;
    }

    public ButtonDrawableBuilder setStrokeWidth(final int strokeWidth) {
        this.strokeWidth = strokeWidth;

        return this;
    }

    /**
     * Adds entries in list order; a wrapper whose withState or build was never called is left out.
     */
    public StateListDrawable build() {
        final StateListDrawable stateListDrawable = new StateListDrawable();

        for (final State state : states) {
            stateListDrawable.addState(state.state, state.drawable);
        }

        return stateListDrawable;
    }

    public class StateBuilderWrapper {
        private final CircleTintedDrawableBuilder wrapperBuilder;
        private final int[] state;
        private final boolean condition;

        private StateBuilderWrapper(final int[] state, final boolean condition) {
            this.state = state;
            this.condition = condition;
            this.wrapperBuilder = new CircleTintedDrawableBuilder(resources, iconDrawableResource);
        }


        public StateBuilderWrapper setCircleColor(int circleColor) {
            wrapperBuilder.setCircleColor(circleColor);
            return this;
        }

        public StateBuilderWrapper setCircleIsFilled(boolean circleIsFilled) {
            wrapperBuilder.setCircleIsFilled(circleIsFilled);
            return this;
        }

        public StateBuilderWrapper setIconTintColor(int iconTintColor) {
            wrapperBuilder.setIconTintColor(iconTintColor);
            return this;
        }

        public StateBuilderWrapper setIcon(int drawableResource) {
            wrapperBuilder.setIconDrawableResource(drawableResource);
            return this;
        }

        public StateBuilderWrapper withState(final int[] state) {
            return withState(state, true);
        }

        public StateBuilderWrapper withState(final int[] state, final boolean condition) {
            addSelf();
            return new StateBuilderWrapper(state, condition);
        }

        public StateListDrawable build() {
            addSelf();
            return ButtonDrawableBuilder.this.build();
        }

        /**
         * Reads the outer builder's shared size fields now, so setters on ButtonDrawableBuilder
         * must come before the wrapper is closed by withState or build.
         */
        private void addSelf() {
            if (condition) {
                states.add(new State(state, wrapperBuilder
                                .setCircleCircumference(circumference)
                                .setStokeWidth(strokeWidth)
                                .setIconPadding(iconPadding)
                                .build()
                        )
                );
            }
        }
    }

    private static class State {
        int[] state;
        Drawable drawable;

        private State(final int[] state, final Drawable drawable) {
            this.state = state;
            this.drawable = drawable;
        }
    }
}
