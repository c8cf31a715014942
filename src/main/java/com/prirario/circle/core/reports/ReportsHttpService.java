/*
 * Declares one HTTP call that posts an email report body for a company's truck, taking the session
 * as a cookie string and returning an operation with no response content.
 */
package com.prirario.circle.core.reports;

import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

public interface ReportsHttpService {
    SCRATCHOperation<SCRATCHNoContent> postReportsEmailList(
            String sessionCookie,
            String companyId,
            String truckId,
            EmailReportsBody body);
}
