/*
 * Holds one page of paged results, either a list of items or a list of errors, together with the
 * iterator that produced it. Objects are built only through the static factories: the success,
 * error and cancel factories each fill one list and leave the other null, while createCopy carries
 * both lists over from another page. Success is judged from the error list alone.
 */
package com.dralanor.scratch.core.pager.impl;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.operation.SCRATCHCancelledError;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.pager.SCRATCHPageData;
import com.dralanor.scratch.core.pager.SCRATCHPageDataIterator;

import java.util.Collections;
import java.util.List;

public class SCRATCHPageDataImpl<T> implements SCRATCHPageData<T> {
    private final SCRATCHPageDataIterator<T> pageDataIterator;
    /**
     * Stays null for pages built with createSuccess, and for copies of such pages.
     */
    private List<? extends SCRATCHOperationError> errors;
    private List<? extends T> items;

    private SCRATCHPageDataImpl(SCRATCHPageDataIterator<T> pageDataIterator) {
        this.pageDataIterator = pageDataIterator;
    }

    public static <T> SCRATCHPageDataImpl<T> createSuccess(SCRATCHPageDataIterator<T> pageDataIterator, List<? extends T> items) {
        SCRATCHPageDataImpl<T> pageData = new SCRATCHPageDataImpl<T>(pageDataIterator);
        pageData.items = items;

        return pageData;
    }

    public static <T> SCRATCHPageDataImpl<T> createWithErrors(SCRATCHPageDataIterator<T> pageDataIterator, List<SCRATCHOperationError> errors) {
        SCRATCHPageDataImpl<T> pageData = new SCRATCHPageDataImpl<T>(pageDataIterator);
        pageData.errors = errors;

        return pageData;
    }

    public static <T> SCRATCHPageDataImpl<T> createCancelled(SCRATCHPageDataIterator<T> pageDataIterator) {
        SCRATCHPageDataImpl<T> pageData = new SCRATCHPageDataImpl<T>(pageDataIterator);
        // Cancellation is stored as an ordinary error list holding the one shared cancelled error,
        // so a cancelled page has hasErrors true and isSuccess false.
        pageData.errors = Collections.<SCRATCHOperationError>singletonList(SCRATCHCancelledError.sharedInstance());

        return pageData;
    }

    /**
     * Gives an existing page's results a different iterator; the new page points at the same item
     * and error lists as the source, with no new lists made.
     */
    public static <T> SCRATCHPageDataImpl<T> createCopy(SCRATCHPageDataIterator<T> pageDataIterator, SCRATCHPageDataImpl<T> pageData) {
        SCRATCHPageDataImpl<T> newPageData = new SCRATCHPageDataImpl<T>(pageDataIterator);
        newPageData.items = pageData.items;
        newPageData.errors = pageData.errors;

        return newPageData;
    }

    @Override
    public boolean hasErrors() {
        // An empty error list counts as no errors, so createWithErrors given an empty list yields
        // a page that reports success.
        return SCRATCHCollectionUtils.isNotEmpty(errors);
    }

    @Override
    public boolean isSuccess() {
        return !hasErrors();
    }

    @Override
    public List<? extends SCRATCHOperationError> getErrors() {
        return errors;
    }

    @Override
    public List<? extends T> getItems() {
        // Null for pages made with createWithErrors or createCancelled, so callers should check
        // isSuccess before reading items.
        return items;
    }

    @Override
    public SCRATCHPageDataIterator<T> pageDataIterator() {
        return pageDataIterator;
    }
}
