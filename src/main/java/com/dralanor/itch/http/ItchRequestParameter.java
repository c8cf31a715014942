/*
 * Describes one HTTP request (method, resolved path, headers, query parameters and body) for the
 * SCRATCH HTTP layer. A request is made by choosing a method through a static factory such as get
 * or post, adding path variables, parameters, headers and a body on the returned Builder, and then
 * calling build with a scope. build hands the path template and the collected path variables to
 * the scope's property resolver to produce the final path. The built object only exposes what the
 * builder gathered.
 */
package com.dralanor.itch.http;

import com.dralanor.itch.core.ItchScope;
import com.dralanor.scratch.core.http.SCRATCHHttpMethod;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestParameter;
import com.dralanor.scratch.core.http.SCRATCHURIEncoder;

import java.util.LinkedHashMap;
import java.util.Map;

import org.stjs.javascript.annotation.JSOverloadName;

public class ItchRequestParameter implements SCRATCHHttpRequestParameter
{
    private String requestPath;

    private SCRATCHHttpMethod httpMethod;

    private Map<String, String> headers;

    private Map<String, Object> parameters;

    private SCRATCHHttpRequestBody body;

    /**
     * The map references are stored as given; build passes the builder's own header and parameter
     * maps, so the request shares them with its builder.
     */
    private ItchRequestParameter(String requestPath, SCRATCHHttpMethod httpMethod, Map<String, String> headers, Map<String, Object> parameters, SCRATCHHttpRequestBody body)
    {
        this.requestPath = requestPath;
        this.httpMethod = httpMethod;
        this.headers = headers;
        this.parameters = parameters;
        this.body = body;
    }

    public static Builder get(String pathTemplate)
    {
        return new Builder(SCRATCHHttpMethod.GET, pathTemplate);
    }

    public static Builder post(String pathTemplate)
    {
        return new Builder(SCRATCHHttpMethod.POST, pathTemplate);
    }

    public static Builder put(String pathTemplate)
    {
        return new Builder(SCRATCHHttpMethod.PUT, pathTemplate);
    }

    public static Builder patch(String pathTemplate)
    {
        return new Builder(SCRATCHHttpMethod.PATCH, pathTemplate);
    }

    /**
     * Gives this overload the name deleteWithPath in generated JavaScript, where methods cannot be
     * told apart by signature.
     */
    @JSOverloadName("deleteWithPath")
    public static Builder delete(String pathTemplate)
    {
        return new Builder(SCRATCHHttpMethod.DELETE, pathTemplate);
    }

    public static Builder head(String pathTemplate)
    {
        return new Builder(SCRATCHHttpMethod.HEAD, pathTemplate);
    }

    @Override
    public Map<String, String> getHeaders()
    {
        return headers;
    }

    @Override
    public SCRATCHHttpMethod getHttpMethod()
    {
        return httpMethod;
    }

    @Override
    public Map<String, Object> getParameters()
    {
        return parameters;
    }

    @Override
    public SCRATCHHttpRequestBody getRequestBody()
    {
        return this.body;
    }

    @Override
    public String getRequestPath()
    {
        return requestPath;
    }

    public static class Builder
    {
        private SCRATCHHttpRequestBody body;

        /**
         * LinkedHashMap keeps entries in insertion order for path variables, parameters and
         * headers alike.
         */
        private Map<String, Object> pathVariables = new LinkedHashMap<>();

        private Map<String, Object> parameters = new LinkedHashMap<>();

        private Map<String, String> headers = new LinkedHashMap<>();

        private SCRATCHHttpMethod method;

        private String pathTemplate;

        private Builder(SCRATCHHttpMethod method, String pathTemplate)
        {
            this.method = method;
            this.pathTemplate = pathTemplate;
        }

        public Builder pathVariable(String name, Object value)
        {
            // Defaults to path-segment encoding when no encoding is given.
            return pathVariable(name, value, ItchPathVariable.Encoding.PATH_SEGMENT);
        }

        public Builder pathVariable(String name, Object value, ItchPathVariable.Encoding encoding)
        {
            // If the encoding has a URI component, the value is turned into a string and encoded;
            // otherwise the raw object is kept. A null value with an encoding becomes the text
            // "null" before encoding.
            value = (encoding.getUriComponent() != null) ? SCRATCHURIEncoder.encode(String.valueOf(value), encoding.getUriComponent()) : value;
            // A repeated name replaces the earlier value.
            pathVariables.put(name, value);
            return this;
        }

        /**
         * Entries with null values are skipped, so a key from an earlier call is left untouched
         * rather than cleared; passing a null map throws NullPointerException.
         */
        public Builder params(Map<String, Object> parameters)
        {
            for (Map.Entry<String, Object> parameter : parameters.entrySet())
            {
                Object value = parameter.getValue();
                if (value != null)
                {
                    this.parameters.put(parameter.getKey(), value);
                }
            }
            return this;
        }

        public Builder param(String name, Object value)
        {
            if (value != null)
            {
                this.parameters.put(name, value);
            }
            return this;
        }

        public Builder headers(Map<String, String> headers)
        {
            // Later headers overwrite earlier ones with the same name; unlike params, null values
            // are copied in.
            this.headers.putAll(headers);
            return this;
        }

        public Builder header(String name, String value)
        {
            this.headers.put(name, value);
            return this;
        }

        public ItchRequestParameter build(ItchScope scope)
        {
            // Path variables are substituted only here, so the scope must be non-null and its
            // resolver must recognise the names given to pathVariable.
            String requestPath = scope.getPropertyResolver().resolve(pathTemplate, pathVariables);
            return new ItchRequestParameter(requestPath, method, headers, parameters, this.body);
        }

        public Builder body(SCRATCHHttpRequestBody body)
        {
            this.body = body;
            return this;
        }
    }
}
