/*
 * Declares one callback that resolves references against a given MobileTransitReferences.
 */
package io.minovo.mobile.api.model.bkk;

public interface ITransitApiReferenceResolver {
    void resolveReference(MobileTransitReferences references);
}
