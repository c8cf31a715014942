/*
 * Contract for loading users and switching the active user, with observables reporting active-user
 * changes and freshly fetched user data.
 */
package com.prirario.circle.core.user;

import com.prirario.circle.core.model.User;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

public interface UserController
{
    SCRATCHOperation<User> loadUser(String userId);

    void changeActiveUser(User user);

    boolean changeActiveUser(String userId);

    SCRATCHObservable<User> activeUserChanged();

    SCRATCHObservable<User> userDataFetched();
}
