/*
 * Base for providers that need their scope: setScope stores it in a protected field that
 * subclasses read when they create instances.
 */
package com.dralanor.itch.core.provider;

import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.ItchScopeAwareProvider;

abstract public class ItchNewInstanceProvider<T> implements ItchScopeAwareProvider<T>
{
    protected ItchScope scope;

    @Override
    public void setScope(ItchScope scope)
    {
        this.scope = scope;
    }
}
