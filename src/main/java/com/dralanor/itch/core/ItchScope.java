/*
 * Dependency container. Subclasses fill it in initialize(); then JSON and date-formatter
 * singletons and a JSON-parser provider are added, and every registered ItchConfigurator is
 * applied, all from the constructor. Providers are stored per ItchType in registration order
 * together with qualifier values. A lookup returns the first holder that passes every registered
 * predicate, else asks the delegate scopes in order, else yields null. get() unwraps a provider,
 * inject() hands an instance to the injector registered for its exact class, and resolve() goes
 * through a registered ItchPropertyResolver or an empty-map fallback.
 */
package com.dralanor.itch.core;

import com.dralanor.itch.core.property.ItchPropertyResolver;
import com.dralanor.itch.core.property.ItchSimplePropertyResolver;
import com.dralanor.itch.core.provider.ItchSingletonProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;
import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.date.SCRATCHDateFormatterFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ItchScope {
    /**
     * Searched in registration order, and only when this scope has no provider for the type or all
     * of them are rejected.
     */
    private List<ItchScope> delegateScopes = new ArrayList<>();
    private List<ItchConfigurator> configurators = new ArrayList<>();
    /**
     * Each list keeps every registration for its type. Nothing is replaced, so earlier entries win
     * lookups.
     */
    private Map<ItchType, List<ItchProviderHolder>> providers = new HashMap<>();
    private List<ItchProviderPredicate> predicates = new ArrayList<>();
    /**
     * Keyed by exact class; registering the same class again replaces the earlier injector.
     */
    private Map<Class, ItchInjector> injectors = new HashMap<>();

    /**
     * initialize() runs inside this constructor, before the subclass's own field initializers and
     * constructor body. Its registrations are appended before the built-in SCRATCH ones and the
     * configurators' ones. They therefore win a lookup for the same type whenever the predicates
     * accept them.
     */
    protected ItchScope() {
        initialize();
        postInitialize();
    }

    private void postInitialize() {
        registerConfigurationDependenciesAsSingletons();
        applyConfigurator();
    }

    protected void registerDelegateScope(ItchScope scope) {
        delegateScopes.add(scope);
    }

    protected void registerConfigurator(ItchConfigurator configurator) {
        configurators.add(configurator);
    }

    protected void registerProviderPredicate(ItchProviderPredicate predicate) {
        predicates.add(predicate);
    }

    protected <T> void registerProvider(ItchType<T> type, ItchProvider<? extends T> provider, boolean singleton) {
        registerProvider(Collections.singletonList(type), provider, singleton);
    }

    protected <T> void registerProvider(Class<T> type, ItchProvider<? extends T> provider, boolean singleton) {
        registerProvider(ItchType.of(type), provider, singleton);
    }

    protected <T> void registerProvider(List<? extends ItchType> types, ItchProvider<? extends T> provider, boolean singleton) {
        registerProviderForTypes(types, provider, singleton, ItchQualifierValues.empty());
    }

    protected <T> void registerProvider(ItchType<T> type, ItchProvider<? extends T> provider, boolean singleton, ItchQualifierValues qualifierValues) {
        registerProviderForTypes(Collections.singletonList(type), provider, singleton, qualifierValues);
    }

    protected <T> void registerProvider(Class<T> type, ItchProvider<? extends T> provider, boolean singleton, ItchQualifierValues qualifierValues) {
        registerProvider(ItchType.of(type), provider, singleton, qualifierValues);
    }

    protected <T> void registerProvider(List<? extends Class> types, ItchProvider<? extends T> provider, boolean singleton, ItchQualifierValues qualifierValues) {
        registerProviderForTypes(toTypeList(types), provider, singleton, qualifierValues);
    }

    /**
     * A scope-aware provider gets setScope(this) before any wrapping, so it is the inner provider
     * that receives the scope. When singleton is set, the ItchSingletonProvider wrapper is what
     * gets stored and handed out by lookups.
     */
    @SuppressWarnings("unchecked")
    protected <T> void registerProviderForTypes(List<? extends ItchType> types, ItchProvider<? extends T> provider, boolean singleton, ItchQualifierValues qualifierValues) {
        if (provider instanceof ItchScopeAwareProvider) {
            ((ItchScopeAwareProvider) provider).setScope(this);
        }

        putProvider(types, singleton ? new ItchSingletonProvider(provider) : provider, qualifierValues);
    }

    private <T> void putProvider(List<? extends ItchType> types, ItchProvider<? extends T> provider, ItchQualifierValues qualifierValues) {
        // The same provider object is shared by every listed type; for example, registering for
        // [A, B] appends one holder to A's list and one to B's.
        for (ItchType type : types) {
            List<ItchProviderHolder> typeProviders = providers.get(type);
            if (typeProviders == null) {
                typeProviders = new ArrayList<>();
                providers.put(type, typeProviders);
            }

            typeProviders.add(new ItchProviderHolder(provider, qualifierValues));
        }
    }

    private List<ItchType.ItchClassType> toTypeList(List<? extends Class> types) {
        List<ItchType.ItchClassType> itchTypes = new ArrayList<>();
        for (Class type : types) {
            itchTypes.add(ItchType.of(type));
        }
        return itchTypes;
    }

    @SuppressWarnings("unchecked")
    public <T> ItchProvider<T> getProvider(ItchType<T> type) {
        return getProvider(type, ItchQualifierValues.empty());
    }

    @SuppressWarnings("unchecked")
    public <T> ItchProvider<T> getProvider(Class<T> type) {
        return getProvider(type, ItchQualifierValues.empty());
    }

    /**
     * The labelled continue moves to the next holder as soon as one predicate rejects the current
     * one. With no predicates, the first holder registered for the type is returned. A type whose
     * holders are all rejected falls through to the delegates, which run this same search
     * recursively.
     */
    @SuppressWarnings({"unchecked", "JavaDoc"})
    public <T> ItchProvider<T> getProvider(ItchType<T> type, ItchQualifierValues qualifierValues) {
        if (providers.containsKey(type)) {
            nextProvider: for (ItchProviderHolder holder : providers.get(type)) {
                for (ItchProviderPredicate predicate : predicates) {
                    if (!predicate.test(this, holder, qualifierValues)) {
                        continue nextProvider;
                    }
                }

                return holder.getItchProvider();
            }
        }

        for (ItchScope scope : delegateScopes) {
            ItchProvider<T> delegateProvider = scope.getProvider(type, qualifierValues);
            if (delegateProvider != null) {
                return delegateProvider;
            }
        }

        return null;
    }

    @SuppressWarnings("unchecked")
    public <T> ItchProvider<T> getProvider(Class<T> type, ItchQualifierValues qualifierValues) {
        return getProvider(ItchType.of(type), qualifierValues);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(ItchType<T> type) {
        return get(type, ItchQualifierValues.empty());
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Class<T> type) {
        return get(type, ItchQualifierValues.empty());
    }

    /**
     * Null when neither this scope nor any delegate yields a provider.
     */
    public <T> T get(ItchType<T> type, ItchQualifierValues qualifierValues) {
        ItchProvider<T> provider = getProvider(type, qualifierValues);

        return provider == null ? null : provider.get();
    }

    public <T> T get(Class<T> type, ItchQualifierValues qualifierValues) {
        return get(ItchType.of(type), qualifierValues);
    }

    public <T> void addSingleton(Class<T> type, T singleton) {
        addSingleton(type, singleton, ItchQualifierValues.empty());
    }

    /**
     * Stores directly through putProvider, so, unlike registerProviderForTypes, no setScope call
     * is made; the value is wrapped in an ItchSingletonProvider.
     */
    @SuppressWarnings("unchecked")
    public <T> void addSingleton(ItchType<T> type, T singleton, ItchQualifierValues qualifierValues) {
        putProvider(Collections.singletonList(type), new ItchSingletonProvider(singleton), qualifierValues);
    }

    public <T> void addSingleton(Class<T> type, T singleton, ItchQualifierValues qualifierValues) {
        addSingleton(ItchType.of(type), singleton, qualifierValues);
    }

    /**
     * Defaults to a non-singleton registration with empty qualifier values.
     */
    public <T> void addProvider(ItchType<T> type, ItchProvider<? extends T> provider) {
        addProvider(type, provider, false);
    }

    public <T> void addProvider(Class<T> type, ItchProvider<? extends T> provider) {
        addProvider(type, provider, false);
    }

    public <T> void addProvider(ItchType<T> type, ItchProvider<? extends T> provider, boolean singleton) {
        addProvider(type, provider, singleton, ItchQualifierValues.empty());
    }

    public <T> void addProvider(Class<T> type, ItchProvider<? extends T> provider, boolean singleton) {
        addProvider(type, provider, singleton, ItchQualifierValues.empty());
    }

    public <T> void addProvider(ItchType<T> type, ItchProvider<? extends T> provider, boolean singleton, ItchQualifierValues qualifierValues) {
        registerProvider(type, provider, singleton, qualifierValues);
    }

    public <T> void addProvider(Class<T> type, ItchProvider<? extends T> provider, boolean singleton, ItchQualifierValues qualifierValues) {
        registerProvider(type, provider, singleton, qualifierValues);
    }

    /**
     * Without a registered resolver, each call builds a new ItchSimplePropertyResolver over an
     * empty map.
     */
    public ItchPropertyResolver getPropertyResolver() {
        ItchProvider<ItchPropertyResolver> provider = getProvider(ItchPropertyResolver.class);
        if (provider != null) {
            return provider.get();
        } else {
            return new ItchSimplePropertyResolver(Collections.<String, Object>emptyMap());
        }
    }

    public String resolve(String input) {
        return getPropertyResolver().resolve(input);
    }

    public String resolve(String input, Map<String, Object> propertyMap) {
        return getPropertyResolver().resolve(input, propertyMap);
    }

    protected <T> void registerInjector(Class<T> type, ItchInjector<T> injector) {
        injectors.put(type, injector);
    }

    public <T> ItchInjector<T> getInjector(Class<T> type) {
        return injectors.get(type);
    }

    /**
     * An injector must be registered for the exact runtime class of the instance, since a subclass
     * does not match its parent's entry. With no entry, the null injector causes a
     * NullPointerException.
     */
    public <T> void inject(T instance) {
        //noinspection unchecked
        ((ItchInjector) getInjector(instance.getClass())).inject(instance);
    }

    /**
     * Configurators run in registration order, after the built-in registrations.
     */
    private void applyConfigurator() {
        for (ItchConfigurator configurator : configurators) {
            configurator.apply(this);
        }
    }

    private void registerConfigurationDependenciesAsSingletons() {
        addSingleton(SCRATCHJsonFactory.class, SCRATCHConfiguration.jsonFactory());
        addSingleton(SCRATCHDateFormatterFactory.class, SCRATCHConfiguration.createDateFormatterFactory());
        // Not a singleton: every get() on this provider creates a new parser through
        // SCRATCHConfiguration.
        addProvider(SCRATCHJsonParser.class, new ItchProvider<SCRATCHJsonParser>() {
            @Override
            public SCRATCHJsonParser get() {
                return SCRATCHConfiguration.createNewJsonParser();
            }
        });
    }

    protected abstract void initialize();
}
