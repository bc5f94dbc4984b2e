/*
 * Turns a skipped single-entry request into a fake response carrying the given entry, via the base
 * class's toResponse.
 */
package io.minovo.mobile.api.exceptions;

import android.os.Parcelable;

import io.minovo.mobile.api.model.bkk.TransitEntityWithReferences;
import io.minovo.mobile.api.model.bkk.TransitEntryWithReferences;

public class EmptyEntryApiResponseException extends ApiResponseException {
  private final Parcelable entry;

  public EmptyEntryApiResponseException(String msg, Parcelable entry) {
    super(msg);
    this.entry = entry;
  }

  @Override
  public TransitEntityWithReferences<?> createEntity() {
    TransitEntryWithReferences response = new TransitEntryWithReferences<>();
    response.setEntry(entry);
    return response;
  }
}
