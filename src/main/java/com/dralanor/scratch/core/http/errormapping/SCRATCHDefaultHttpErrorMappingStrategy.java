/*
 * Maps a failed request to operation errors in two steps. It first tries to read the body as a
 * JSON API error document and turns each usable entry of its errors array into one error, passing
 * the HTTP code down as the fallback status. When that gives nothing, it falls back to one generic
 * error built from the code and the body or the message.
 */
package com.dralanor.scratch.core.http.errormapping;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.http.SCRATCHHttpError;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonParserException;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.jsonapi.SCRATCHJSONApiErrorImpl;
import com.dralanor.scratch.core.jsonapi.SCRATCHJSONApiErrorSourceImpl;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * When the body is a JSON API error document ({"errors": [...]}), each entry becomes a
 * SCRATCHJSONApiErrorImpl whose code is the entry's status, or the HTTP code when the entry has
 * none. Otherwise a single SCRATCHError carries the HTTP code and the body, or the error's message
 * when the body is empty.
 */
public class SCRATCHDefaultHttpErrorMappingStrategy implements SCRATCHHttpErrorMappingStrategy {

    @Override
    public List<SCRATCHOperationError> mapErrors(SCRATCHHttpError httpError) {
        List<SCRATCHOperationError> jsonApiErrors = mapJsonApiErrors(httpError);
        // An empty list covers every case that is not JSON API: an empty body, an unparsable body,
        // no errors array, or an array with no usable entries. For example {"errors": []} ends in
        // the fallback with the raw body as the message.
        if (!jsonApiErrors.isEmpty()) {
            return jsonApiErrors;
        }

        String body = httpError.getBody();
        String message = SCRATCHStringUtils.isNullOrEmpty(body) ? httpError.getMessage() : body;
        // Returns an immutable one-element list. For example a 503 with an empty body gives a
        // SCRATCHError with code 503 and the error's message.
        return Collections.<SCRATCHOperationError>singletonList(new SCRATCHError(httpError.getHttpCode(), message));
    }

    private List<SCRATCHOperationError> mapJsonApiErrors(SCRATCHHttpError httpError) {
        List<SCRATCHOperationError> errors = new ArrayList<>();
        // Checked first, so no parse is attempted on an empty body.
        if (SCRATCHStringUtils.isNullOrEmpty(httpError.getBody())) {
            return errors;
        }

        SCRATCHJsonNode document;
        try {
            SCRATCHJsonRootNode rootNode = httpError.getJsonBody();
            // A null root node is treated like a body without an errors array.
            document = rootNode == null ? null : rootNode.getObject();
        } catch (SCRATCHJsonParserException e) {
            // A body that is not JSON is kept as the message of the single error.
            return errors;
        }

        // Only an array under "errors" qualifies. An object or string there sends the error to the
        // fallback.
        if (document == null || document.getType("errors") != SCRATCHJsonNode.Type.ARRAY) {
            return errors;
        }

        SCRATCHJsonArray errorNodes = document.getJsonArray("errors");
        for (int index = 0; index < errorNodes.size(); index++) {
            SCRATCHJsonNode errorNode = errorNodes.getNode(index);
            // Entries read as null are skipped. If every entry is skipped, the list stays empty
            // and mapErrors falls back.
            if (errorNode != null) {
                errors.add(mapJsonApiError(errorNode, httpError.getHttpCode()));
            }
        }
        return errors;
    }

    private SCRATCHOperationError mapJsonApiError(SCRATCHJsonNode errorNode, int httpCode) {
        SCRATCHJSONApiErrorSourceImpl source = null;
        SCRATCHJsonNode sourceNode = errorNode.getJsonNode("source");
        if (sourceNode != null) {
            // The source is built only when a "source" node exists. Its pointer and parameter are
            // read with nullable getters.
            source = new SCRATCHJSONApiErrorSourceImpl(sourceNode.getNullableString("pointer"), sourceNode.getNullableString("parameter"));
        }

        return new SCRATCHJSONApiErrorImpl(readStatus(errorNode, httpCode), errorNode.getNullableString("detail"), source, errorNode.getNullableString("title"));
    }

    /**
     * JSON API writes the status as a string ("404"); a number is accepted too.
     */
    private int readStatus(SCRATCHJsonNode errorNode, int httpCode) {
        // A status readable as an int is used first; for example {"status": 422} gives 422.
        Integer status = errorNode.getNullableInt("status");
        if (status != null) {
            return status;
        }

        String statusString = errorNode.getNullableString("status");
        if (statusString != null) {
            try {
                // Surrounding spaces are trimmed, so " 404 " gives 404. Text such as "4xx" falls
                // back to the HTTP code.
                return Integer.parseInt(statusString.trim());
            } catch (NumberFormatException e) {
                return httpCode;
            }
        }
        // With no status at all, the HTTP code is used.
        return httpCode;
    }
}
