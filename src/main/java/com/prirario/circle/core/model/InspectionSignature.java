/*
 * Abstract inspection signature model in which subclasses supply the stored fields and this class
 * derives display values from them. The derived values are a formatted date, the signer's picture,
 * a cached image URL, a fallback Employee and a fixed disclaimer. changeEmployee casts this to
 * InspectionSignatureImpl, so it only works on that subclass.
 */
package com.prirario.circle.core.model;

import androidx.databinding.Observable;

import com.prirario.circle.core.CoreScope;
import com.prirario.circle.core.LocalizedString;
import com.prirario.circle.core.image.ImageController;
import com.prirario.circle.core.utils.TimeUtils;
import com.dralanor.scratch.model.SCRATCHModelMutablePropertyInstance;
import com.dralanor.scratch.model.SCRATCHModelPropertyInstance;
import com.dralanor.scratch.model.SCRATCHModelWithMeta;
import com.dralanor.scratch.model.SCRATCHObservableModel;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRef;
import com.dralanor.scratch.model.mapping.jsonapi.impl.JsonApiLazyRefFromObject;

import java.io.Serializable;
import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class InspectionSignature implements Serializable, SCRATCHObservableModel<InspectionSignature>, Observable, SCRATCHModelWithMeta, InspectionSignatureViewData {

	@Override
	@Nullable public abstract Date date();
	@Nullable public abstract JsonApiLazyRef<Employee> employee();
	@Override @Nullable public abstract String employeeName();
	@Nullable public abstract JsonApiKey<Inspection> inspection();
	@Nullable public abstract JsonApiKey<InspectionSignature> key();
	@Override @Nullable public abstract String imageUrl();

	@Override
	public @Nullable String dateString() {
		// Formatting is left to TimeUtils.formatDate, which is called on every access with no
		// caching.
		return TimeUtils.formatDate(date());
	}

	public @Nonnull SCRATCHModelPropertyInstance<InspectionSignature, String> pDateString() {
		// The anonymous property instance recomputes dateString on each getValue, so it follows
		// later changes to date.
		return new SCRATCHModelPropertyInstance<InspectionSignature, String>(this, InspectionSignatureMeta.dateString) {
			@Override
			public String getValue() {
				return model.dateString();
			}
		};
	}

	@Override
	public @Nullable String employeePictureUrl() {
		JsonApiLazyRef<Employee> employeeLazyRef = this.employee();
		// Returns null both when no employee reference is set and when the reference resolves to
		// nothing.
		if (employeeLazyRef == null) {
			return null;
		}
		Employee employee = employeeLazyRef.get();
		if (employee == null) {
			return null;
		}
		return employee.pictureUrl();
	}

	@Override
	public @Nullable String cachedImageUrl() {
		final String imageUrl = this.imageUrl();
		if (imageUrl == null) {
			return null;
		}
		// The image URL is looked up through the ImageController held by CoreScope, and a null
		// imageUrl returns before that lookup.
		return CoreScope.get().get(ImageController.class).cachedImage(imageUrl);
	}

	@Override
	public @Nonnull SCRATCHModelPropertyInstance<InspectionSignature, String> pCachedImageUrl() {
		return new SCRATCHModelPropertyInstance<InspectionSignature, String>(this, InspectionSignatureMeta.cachedImageUrl) {
			@Override
			public String getValue() {
				return model.cachedImageUrl();
			}
		};
	}

	@Override 
	public @Nonnull abstract SCRATCHModelMutablePropertyInstance<InspectionSignature, InspectionSignatureImpl, String> pEmployeeName();

	@Override
	public abstract @Nonnull SCRATCHModelMutablePropertyInstance<InspectionSignature, InspectionSignatureImpl, String> pImageUrl();

	@Override
	public @Nonnull LocalizedString legalDisclaimer() {
		// Always the subsequent-signature acknowledgement, whatever the signature's data.
		return LocalizedString.SIGNATURE_SUBSEQUENT_LEGAL_ACKNOWLEDGEMENT;
	}

	@Override
	public boolean showDesignatedOption() { return false; }

	@Override
	public void changeEmployee(final @Nonnull Employee employee) {
		InspectionSignatureImpl inspectionSignature = (InspectionSignatureImpl) this;
		// An employee without a key clears the reference but still copies the name, so
		// employeeName can be set while employee() is null.
		inspectionSignature.setEmployee(employee.key() == null ? null : new JsonApiLazyRefFromObject<>(employee.key(), employee));
		inspectionSignature.setEmployeeName(employee.name());
	}

	@Override
	public @Nonnull Employee employeeView() {
		JsonApiLazyRef<Employee> employeeLazyRef = this.employee();
		Employee currentEmployee = employeeLazyRef == null ? null : employeeLazyRef.get();
		// Never returns null. When no employee resolves, it builds a new Employee carrying only
		// employeeName, which may itself be null.
		return currentEmployee != null ? currentEmployee : EmployeeImpl.builder().name(this.employeeName()).build();
	}
}
