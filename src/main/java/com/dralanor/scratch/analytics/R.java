package com.dralanor.scratch.analytics;

public final class R
{
    private R()
    {
    }
}
