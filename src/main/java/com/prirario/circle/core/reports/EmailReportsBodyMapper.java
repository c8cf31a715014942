/*
 * Converts EmailReportsBody models to and from JSON, where the addresses sit in one string array
 * under the key "mEmailTo". mapObject and objectToString fill the HTTP mapper base class by
 * handing off to the static toObject and fromObject helpers. ListMapper does the same for a JSON
 * array root through toList and fromList. Reading creates an EmailReportsBodyImpl, sets its
 * addresses and applies defaults. Writing fills a mutable node from emailAddresses(). A null node,
 * array or list in gives null out.
 */
package com.prirario.circle.core.reports;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.core.json.map.SCRATCHJsonMapperImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EmailReportsBodyMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<EmailReportsBody> {
    @Override
    public EmailReportsBody mapObject(SCRATCHJsonRootNode scratchJsonRootNode) {
        // Takes the root's object form; if that is null, toObject returns null instead of an empty
        // body.
        return toObject(scratchJsonRootNode.getObject());
    }

    @Override
    public String objectToString(EmailReportsBody emailReportsBody) {
        // Serializes into a fresh node from the configured factory, then renders that node as
        // text.
        return fromObject(emailReportsBody).toString();
    }

    public static EmailReportsBody toObject(SCRATCHJsonNode scratchJsonNode) {
        if (scratchJsonNode == null) {
            return null;
        }
        EmailReportsBodyImpl emailReportsBody = new EmailReportsBodyImpl();
        // The key read here must match the one fromObject writes, or a round trip loses the
        // addresses.
        emailReportsBody.setEmailAddresses(SCRATCHJsonMapperImpl.jsonArrayToStringList(scratchJsonNode.getJsonArray("mEmailTo")));
        // Defaults are applied after the field is read. Unlike
        // ReportsEmailListConfigurationMapper.toObject, no validateNonnull call follows.
        emailReportsBody.applyDefaults();
        return emailReportsBody;
    }

    /**
     * Maps each element with toObject in index order, so an empty array gives an empty list.
     */
    public static List<EmailReportsBody> toList(SCRATCHJsonArray scratchJsonArray) {
        if (scratchJsonArray == null) {
            return null;
        }
        List<EmailReportsBody> list = new ArrayList<EmailReportsBody>();
        for (int i = 0; i < scratchJsonArray.size(); i++) {
            list.add(toObject(scratchJsonArray.getNode(i)));
        }
        // The returned list is unmodifiable, so callers cannot add or remove bodies after parsing.
        return (List<EmailReportsBody>) Collections.<EmailReportsBody>unmodifiableList(list);
    }

    /**
     * Convenience overload that supplies a new mutable node from the configured JSON factory.
     */
    public static SCRATCHJsonNode fromObject(EmailReportsBody emailReportsBody) {
        SCRATCHMutableJsonNode scratchMutableJsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(emailReportsBody, scratchMutableJsonNode);
    }

    public static SCRATCHJsonNode fromObject(EmailReportsBody emailReportsBody, SCRATCHMutableJsonNode scratchMutableJsonNode) {
        // The node is checked before the model, so a null node fails even when the model is null.
        Validate.notNull(scratchMutableJsonNode);
        if (emailReportsBody == null) {
            return null;
        }
        scratchMutableJsonNode.setJsonArray("mEmailTo", SCRATCHJsonMapperImpl.stringListToJsonArray(emailReportsBody.emailAddresses()));
        return scratchMutableJsonNode;
    }

    /**
     * Each element is written into its own new node, and list order is kept in the array.
     */
    public static SCRATCHJsonArray fromList(List<EmailReportsBody> list) {
        if (list == null) {
            return null;
        }
        SCRATCHMutableJsonArray scratchMutableJsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (EmailReportsBody emailReportsBody : list) {
            scratchMutableJsonArray.addNode(fromObject(emailReportsBody));
        }
        return scratchMutableJsonArray;
    }

    /**
     * Variant for responses whose JSON root is an array of bodies instead of a single object.
     */
    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<EmailReportsBody>> {
        @Override
        public List<EmailReportsBody> mapObject(SCRATCHJsonRootNode scratchJsonRootNode) {
            return EmailReportsBodyMapper.toList(scratchJsonRootNode.getArray());
        }

        @Override
        public String objectToString(List<EmailReportsBody> list) {
            return EmailReportsBodyMapper.fromList(list).toString();
        }
    }
}
