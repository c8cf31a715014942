package com.dralanor.scratch.core.pager;

/**
 * Walks through the pages of a paged list; each page it fetches is a SCRATCHPageData that refers
 * back to it.
 */
public interface SCRATCHPageDataIterator<T> {
}
