/*
 * Pairs a model object with one of its property descriptors; subclasses decide how getValue
 * produces the value.
 */
package com.dralanor.scratch.model;

public abstract class SCRATCHModelPropertyInstance<M, P> {
    protected final M model;
    private final SCRATCHModelProperty<P> property;

    public SCRATCHModelPropertyInstance(M model, SCRATCHModelProperty<P> property) {
        this.model = model;
        this.property = property;
    }

    public abstract P getValue();

    public M model() {
        return model;
    }

    /**
     * The return type is raw, so callers lose the P type given to the constructor.
     */
    public SCRATCHModelProperty property() {
        return property;
    }
}
