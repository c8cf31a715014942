/*
 * Marks a response that carries no body through one shared instance; asJsonNode builds a fresh,
 * empty, mutable JSON node from the configured JSON factory on each call.
 */
package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.io.Serializable;

public class SCRATCHNoContent implements Serializable {
    private static final SCRATCHNoContent sharedInstance = new SCRATCHNoContent();

    public SCRATCHJsonNode asJsonNode() {
        return SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
    }

    public static SCRATCHNoContent sharedInstance() {
        return sharedInstance;
    }
}
