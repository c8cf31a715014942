/*
 * Holds the status, message, headers and still-unread body stream of a successful executor call,
 * and can drain that stream into a byte array.
 */
package com.dralanor.gohttp.executor;

import com.dralanor.org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * The response object sent back from the executor.
 */
public class ExecutorResponse {
  private int statusCode;
  private String responseMessage;
  /**
   * Shared by getData and getInputStream, so the caller either reads and closes this stream
   * directly or calls getData, not both.
   */
  private InputStream inputStream;
  private Map<String, List<String>> headerFields;

  public ExecutorResponse(
      final int statusCode,
      final String responseMessage,
      final InputStream inputStream,
      final Map<String, List<String>> headerFields) {
    this.statusCode = statusCode;
    this.responseMessage = responseMessage;
    this.inputStream = inputStream;
    this.headerFields = headerFields;
  }

  /**
   * Reads the whole stream and always closes it, so it works once; a read failure yields an empty
   * array and drops any partial data.
   */
  public byte[] getData() {
    byte[] bytes;
    try {
      bytes = IOUtils.toByteArray(inputStream);
    } catch (IOException e) {
      bytes = new byte[0];
    } finally {
      IOUtils.closeQuietly(inputStream);
    }
    return bytes;
  }

  public Map<String, List<String>> getHeaderFields() {
    return headerFields;
  }

  public InputStream getInputStream() {
    return inputStream;
  }

  public String getResponseMessage() {
    return responseMessage;
  }

  public int getStatusCode() {
    return statusCode;
  }
}
