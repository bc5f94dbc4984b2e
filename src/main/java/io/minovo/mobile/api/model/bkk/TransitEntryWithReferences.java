/*
 * Wraps one transit entity with the reference tables it points into, plus a limitExceeded flag,
 * and converts it between JSON, Android Parcels and objects. Both ways of reading, the Parcel
 * constructor and parseFromJson, end with postprocess, so a freshly read object already has its
 * references resolved. The entry's concrete type is chosen by reflection. Parsing looks up a
 * static parser by the entityClazz name handed to parseFromJson, while serializing looks up a
 * serializer from the entry's runtime class. entityClazz is set only by parseFromJson and is
 * written neither to the Parcel nor to JSON.
 */
package io.minovo.mobile.api.model.bkk;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import lombok.AccessLevel;
import lombok.Data;
import lombok.Getter;
import lombok.Setter;
import lombok.SneakyThrows;

@Data
public class TransitEntryWithReferences<E extends Parcelable> implements TransitEntityWithReferences<E>, Parcelable {

    public String klass;
    public MobileTransitReferences references = new MobileTransitReferences();
    public boolean limitExceeded = false;
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private String entityClazz;
    public E entry;

    public TransitEntryWithReferences() {

    }

    //#######################
    //Parcelable stuff
    //#######################

    @Override
    public void resolveReferences() {
        // The references are resolved against themselves before the entry is resolved against
        // them.
        TransitApiReferenceResolver.resolveReferences(references, references);
        TransitApiReferenceResolver.resolveReferences(entry, references);
    }

    public TransitEntryWithReferences<E> postprocess(){
        resolveReferences();
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly: klass, references,
        // limitExceeded as one byte, then entry.
        dest.writeString(klass);
        dest.writeParcelable(references, 0);
        dest.writeByte(limitExceeded ? (byte)1 : 0);
        dest.writeParcelable(entry, 0);
    }

    public static final Creator<TransitEntryWithReferences> CREATOR = new Creator<TransitEntryWithReferences>() {
        @Override
        public TransitEntryWithReferences createFromParcel(Parcel in) {
            return new TransitEntryWithReferences(in);
        }

        @Override
        public TransitEntryWithReferences[] newArray(int size) {
            return new TransitEntryWithReferences[size];
        }
    };

    public TransitEntryWithReferences(Parcel in) {
        klass = in.readString();
        references = in.readParcelable(MobileTransitReferences.class.getClassLoader());
        limitExceeded = in.readByte() != 0;
        // Uses the runtime class's loader to find the entry's Creator. Reading ends with
        // postprocess, so an unparcelled object comes back with its references resolved.
        entry = in.readParcelable(getClass().getClassLoader());
        postprocess();
    }

    //#######################
    //Serialization stuff
    //#######################

    public static TransitEntryWithReferences parseFromJson(JsonParser jp, String entityClazz) throws IOException {
        TransitEntryWithReferences obj = new TransitEntryWithReferences();
        obj.entityClazz = entityClazz;

        // Any token other than an object start, such as JSON null or an array, is skipped and
        // yields null instead of an object.
        if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
            jp.skipChildren();
            return null;
        }

        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jp.getCurrentName();
            jp.nextToken(); // move to value, or START_OBJECT/START_ARRAY

            processSingleField(obj, fieldName, jp);

            // A consumed value leaves the parser on a scalar or closing token, where this does
            // nothing. An unrecognised object or array value is skipped here to its matching end.
            jp.skipChildren(); // Skip unknown properties
        }

        return obj.postprocess();
    }

    /**
     * With writeStartAndEnd false only the fields are written, so a caller can embed them in an
     * object it already opened.
     */
    public static void serializeToJson(JsonGenerator jgen, TransitEntryWithReferences obj, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jgen.writeStartObject();
        }

        if (obj.references != null) {
            jgen.writeFieldName("references");
            MobileTransitReferences__JsonHelper.serializeToJson(jgen, obj.references, true);
        }
        if (obj.klass != null) {
            jgen.writeStringField("klass", obj.klass);
        }

        jgen.writeBooleanField("limitExceeded", obj.limitExceeded);

        if (obj.entry != null) {
            jgen.writeFieldName("entry");
            try{
                // The serializer is found from the entry's runtime class and invoked statically
                // with writeStartAndEnd true, so the entry becomes a nested object. Reflection
                // failures surface as IOException.
                TransitResponse.findSerializeMethod(obj.entry.getClass()).invoke(null, jgen, obj.entry, true);
            }catch (IllegalAccessException e){
                throw new IOException("Failed to serialize: ", e);
            }catch (InvocationTargetException e){
                throw new IOException("Failed to serialize: ", e);
            }
        }
        if (writeStartAndEnd) {
            jgen.writeEndObject();
        }
    }

    /**
     * SneakyThrows lets the IOExceptions thrown below escape although the signature declares none.
     * The boolean return tells whether the name was recognised, and parseFromJson ignores it.
     */
    @SneakyThrows
    public static boolean processSingleField(TransitEntryWithReferences obj, String fieldName, JsonParser jp) {
        if ("references".equals(fieldName)) {
            obj.references = MobileTransitReferences__JsonHelper.parseFromJson(jp);
            return true;
        }
        else if ("klass".equals(fieldName)) {
            obj.klass = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : jp.getText();
            return true;
        }
        else if ("limitExceeded".equals(fieldName)) {
            obj.limitExceeded = jp.getValueAsBoolean();
            return true;
        }
        else if ("entry".equals(fieldName)) {

            try{
                Method method = TransitResponse.findParserMethod(obj.entityClazz);
                // A JSON null leaves entry null without calling the parser. Otherwise the static
                // parser found for entityClazz reads the value starting at the current token.
                obj.entry = (Parcelable) (jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : method.invoke(null, jp));
                return true;
            }catch (IllegalAccessException e){
                throw new IOException("Failed to parse: ", e);
            }catch (InvocationTargetException e){
                throw new IOException("Failed to parse: ", e);
            }
        }

        return false;
    }
}
