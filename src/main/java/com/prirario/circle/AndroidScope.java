/*
 * Provides the app's single injection scope: get() creates AndroidScope lazily under a class lock
 * and returns that same instance on every later call, and initialize() fills the scope with
 * registrations. Those registrations link CoreScope as a delegate, bind a provider for
 * RemovePictureObservable, and add one injector per activity or helper class, each built with this
 * scope. BaseActivity.onCreate calls get().inject(this), so its subclasses obtain their injected
 * fields through this scope.
 */
package com.prirario.circle;

import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

final public class AndroidScope extends ItchScope {
    /**
     * Volatile so that a thread seeing a non-null value on the unlocked first check also sees the
     * fully built scope.
     */
    private static volatile AndroidScope instance;
    /**
     * Flips to true on the first creation attempt and is never reset. A nested get() made while
     * the scope is still being built then throws IllegalStateException instead of building a
     * second scope. The lock alone would not stop this, because the same thread may re-enter the
     * synchronized block.
     */
    private static AtomicBoolean reentryBarrier = new AtomicBoolean(false);

    private AndroidScope() {}

    public static AndroidScope get() {
        // Fast path: once the scope exists, callers return it without taking the lock.
        if (instance == null) {
            synchronized (AndroidScope.class) {
                // Checked again under the lock because another thread may have created the scope
                // while this one waited.
                if (instance == null) {
                    // If a construction attempt throws, the barrier stays true and instance stays
                    // null, so every later get() also throws here.
                    if (!reentryBarrier.compareAndSet(false, true)) {
                        throw new IllegalStateException("Scope.get() cannot be called while initializing. For example: check for any Scope.get().inject(this) in objects provided by configurators");
                    }
                    instance = new AndroidScope();
                }
            }
        }

        return instance;
    }

    @Override
    protected void initialize() {
        // CoreScope.get() runs before any registration below, so the core scope exists before this
        // one adds its own bindings.
        registerDelegateScope(com.prirario.circle.core.CoreScope.get());
        // Binds the RemovePictureObservable_ItchProvider to a one-element list holding the
        // RemovePictureObservable type, registered with empty qualifier values.
        registerProviderForTypes(
                Arrays.asList(ItchType.<com.prirario.circle.defect.RemovePictureObservable>of(com.prirario.circle.defect.RemovePictureObservable.class)),
                new com.prirario.circle.defect.RemovePictureObservable_ItchProvider(),
                true,
                ItchQualifierValues.empty());
        // Each injector is handed this scope, so it resolves its dependencies through it;
        // BaseActivity has its own entry alongside the subclasses.
        registerInjector(com.prirario.circle.category.ChooseDefectCategoryActivity.class, new com.prirario.circle.category.ChooseDefectCategoryActivity_ItchInjector(this));
        registerInjector(com.prirario.circle.login.LoginActivity.class, new com.prirario.circle.login.LoginActivity_ItchInjector(this));
        registerInjector(com.prirario.circle.inspection.SignInspectionActivity.class, new com.prirario.circle.inspection.SignInspectionActivity_ItchInjector(this));
        registerInjector(com.prirario.circle.employee.EmployeeActivity.class, new com.prirario.circle.employee.EmployeeActivity_ItchInjector(this));
        registerInjector(com.prirario.circle.employee.NewEmployeeActivity.class, new com.prirario.circle.employee.NewEmployeeActivity_ItchInjector(this));
        registerInjector(com.prirario.circle.defect.CustomDefectActivity.class, new com.prirario.circle.defect.CustomDefectActivity_ItchInjector(this));
        registerInjector(com.prirario.circle.truck.TruckActivity.class, new com.prirario.circle.truck.TruckActivity_ItchInjector(this));
        registerInjector(com.prirario.circle.SplashActivity.class, new com.prirario.circle.SplashActivity_ItchInjector(this));
        registerInjector(com.prirario.circle.util.PictureFileUtil.class, new com.prirario.circle.util.PictureFileUtil_ItchInjector(this));
        registerInjector(com.prirario.circle.sendLatestReports.SendLatestReportsActivity.class, new com.prirario.circle.sendLatestReports.SendLatestReportsActivity_ItchInjector(this));
        registerInjector(com.prirario.circle.inspection.NewInspectionActivity.class, new com.prirario.circle.inspection.NewInspectionActivity_ItchInjector(this));
        registerInjector(com.prirario.circle.defect.FullScreenPhotoDefectActivity.class, new com.prirario.circle.defect.FullScreenPhotoDefectActivity_ItchInjector(this));
        registerInjector(com.prirario.circle.defect.ChooseDefectActivity.class, new com.prirario.circle.defect.ChooseDefectActivity_ItchInjector(this));
        registerInjector(com.prirario.circle.defect.adapter.PhotoAdapter.class, new com.prirario.circle.defect.adapter.PhotoAdapter_ItchInjector(this));
        registerInjector(com.prirario.circle.defect.BaseCommentDefectActivity.class, new com.prirario.circle.defect.BaseCommentDefectActivity_ItchInjector(this));
        registerInjector(com.prirario.circle.recall.RecallActivity.class, new com.prirario.circle.recall.RecallActivity_ItchInjector(this));
        registerInjector(com.prirario.circle.dashboard.DashboardActivity.class, new com.prirario.circle.dashboard.DashboardActivity_ItchInjector(this));
        registerInjector(com.prirario.circle.inspection.InspectionActivity.class, new com.prirario.circle.inspection.InspectionActivity_ItchInjector(this));
        registerInjector(com.prirario.circle.BaseActivity.class, new com.prirario.circle.BaseActivity_ItchInjector(this));
        registerInjector(com.prirario.circle.defect.CommentDefectActivity.class, new com.prirario.circle.defect.CommentDefectActivity_ItchInjector(this));
    }
}
