/*
 * Converts ReportsEmailListConfiguration to and from JSON with the snake_case keys company_id,
 * email_addresses, truck_id and identifier. Reading fills a new ReportsEmailListConfigurationImpl
 * through its setters, applies defaults and then calls validateNonnull. A required value that
 * comes back null therefore throws SCRATCHModelNullFieldException and does not return a partial
 * object. Writing copies the four accessors into a mutable node. ListMapper handles array roots
 * through toList and fromList, and a null node, array or list gives null.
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

public class ReportsEmailListConfigurationMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<ReportsEmailListConfiguration> {
    @Override
    public ReportsEmailListConfiguration mapObject(SCRATCHJsonRootNode scratchJsonRootNode) {
        // Null when the root's object form is null.
        return toObject(scratchJsonRootNode.getObject());
    }

    @Override
    public String objectToString(ReportsEmailListConfiguration reportsEmailListConfiguration) {
        return fromObject(reportsEmailListConfiguration).toString();
    }

    /**
     * Reads every key first and validates afterwards, so all missing required fields are reported
     * together.
     */
    public static ReportsEmailListConfiguration toObject(SCRATCHJsonNode scratchJsonNode) {
        if (scratchJsonNode == null) {
            return null;
        }
        ReportsEmailListConfigurationImpl reportsEmailListConfiguration = new ReportsEmailListConfigurationImpl();
        // JSON keys are snake_case while model properties are camelCase; these keys must stay in
        // step with the ones fromObject writes.
        reportsEmailListConfiguration.setCompanyId(scratchJsonNode.getNullableString("company_id"));
        reportsEmailListConfiguration.setEmailAddresses(SCRATCHJsonMapperImpl.jsonArrayToStringList(scratchJsonNode.getJsonArray("email_addresses")));
        reportsEmailListConfiguration.setTruckId(scratchJsonNode.getNullableString("truck_id"));
        // identifier is optional, so a null here passes validation.
        reportsEmailListConfiguration.setIdentifier(scratchJsonNode.getNullableString("identifier"));
        // Defaults come before validation so that a default could still fill a required field
        // before the check.
        reportsEmailListConfiguration.applyDefaults();
        // Throws on any null required field; inside toList this fails the whole list, not only the
        // bad element.
        reportsEmailListConfiguration.validateNonnull();
        return reportsEmailListConfiguration;
    }

    /**
     * Maps each element with toObject in index order and returns an unmodifiable list; an empty
     * array gives an empty list.
     */
    public static List<ReportsEmailListConfiguration> toList(SCRATCHJsonArray scratchJsonArray) {
        if (scratchJsonArray == null) {
            return null;
        }
        List<ReportsEmailListConfiguration> list = new ArrayList<ReportsEmailListConfiguration>();
        for (int i = 0; i < scratchJsonArray.size(); i++) {
            list.add(toObject(scratchJsonArray.getNode(i)));
        }
        return (List<ReportsEmailListConfiguration>) Collections.<ReportsEmailListConfiguration>unmodifiableList(list);
    }

    /**
     * Convenience overload that supplies a fresh node from the configured JSON factory.
     */
    public static SCRATCHJsonNode fromObject(ReportsEmailListConfiguration reportsEmailListConfiguration) {
        SCRATCHMutableJsonNode scratchMutableJsonNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        return fromObject(reportsEmailListConfiguration, scratchMutableJsonNode);
    }

    public static SCRATCHJsonNode fromObject(ReportsEmailListConfiguration reportsEmailListConfiguration, SCRATCHMutableJsonNode scratchMutableJsonNode) {
        // Checked before the model, so a null node fails even when the model is null.
        Validate.notNull(scratchMutableJsonNode);
        if (reportsEmailListConfiguration == null) {
            return null;
        }
        scratchMutableJsonNode.setString("company_id", reportsEmailListConfiguration.companyId());
        scratchMutableJsonNode.setJsonArray("email_addresses", SCRATCHJsonMapperImpl.stringListToJsonArray(reportsEmailListConfiguration.emailAddresses()));
        scratchMutableJsonNode.setString("truck_id", reportsEmailListConfiguration.truckId());
        // identifier is written as well, so a round trip through toObject keeps it.
        scratchMutableJsonNode.setString("identifier", reportsEmailListConfiguration.identifier());
        return scratchMutableJsonNode;
    }

    /**
     * Serializes each element into its own new node and keeps the list order.
     */
    public static SCRATCHJsonArray fromList(List<ReportsEmailListConfiguration> list) {
        if (list == null) {
            return null;
        }
        SCRATCHMutableJsonArray scratchMutableJsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (ReportsEmailListConfiguration reportsEmailListConfiguration : list) {
            scratchMutableJsonArray.addNode(fromObject(reportsEmailListConfiguration));
        }
        return scratchMutableJsonArray;
    }

    /**
     * Variant for payloads whose JSON root is an array of configurations.
     */
    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<ReportsEmailListConfiguration>> {
        @Override
        public List<ReportsEmailListConfiguration> mapObject(SCRATCHJsonRootNode scratchJsonRootNode) {
            return ReportsEmailListConfigurationMapper.toList(scratchJsonRootNode.getArray());
        }

        @Override
        public String objectToString(List<ReportsEmailListConfiguration> list) {
            return ReportsEmailListConfigurationMapper.fromList(list).toString();
        }
    }
}
