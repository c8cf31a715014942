/*
 * A page holds either items or errors, and pageDataIterator links back to the iterator so the
 * caller can fetch the next page from the one it has.
 */
package com.dralanor.scratch.core.pager;

import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.List;

/**
 * One page of items fetched by a pager, or the errors that kept it from being fetched.
 */
public interface SCRATCHPageData<T> {

    boolean hasErrors();

    boolean isSuccess();

    List<? extends SCRATCHOperationError> getErrors();

    List<? extends T> getItems();

    /**
     * @return the iterator that fetched this page, to go on to the next ones
     */
    SCRATCHPageDataIterator<T> pageDataIterator();
}
