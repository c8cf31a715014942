/*
 * SCRATCHKeyTypeMapper.fromKey finds a value by matching this key exactly.
 */
package com.dralanor.scratch.core.entity;

/**
 * A value, usually an enum constant, known by a string key such as the one written in JSON.
 */
public interface SCRATCHKeyType {

    String getKey();
}
