/*
 * Provider whose get call builds a new Base64Impl each time it is invoked.
 */
package com.prirario.circle.core.utils;

import com.dralanor.itch.core.provider.ItchNewInstanceProvider;

public final class Base64Impl_ItchProvider extends ItchNewInstanceProvider<Base64Impl> {
    @Override
    public Base64Impl get() {
        return new Base64Impl();
    }
}
