/*
 * Wraps a list of transit entities with the reference tables they point into, plus outOfRange and
 * limitExceeded flags, and converts it between JSON, Android Parcels and objects. The Parcel
 * constructor and parseFromJson both finish with postprocess, which resolves the references
 * against themselves and then the list against them. Element types are chosen by reflection. JSON
 * parsing looks up one static parser by the entityClazz name given to parseFromJson, and JSON
 * writing looks up one serializer from the first element's class. The Parcel form stores a class
 * name from which the reading side obtains a Creator. entityClazz is set only during
 * parseFromJson.
 */
package io.minovo.mobile.api.model.bkk;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import lombok.AccessLevel;
import lombok.Data;
import lombok.Getter;
import lombok.Setter;
import lombok.SneakyThrows;

@Data
public class TransitListEntryWithReferences<E extends Parcelable> implements TransitEntityWithReferences<E> {

    public String klass;
    public MobileTransitReferences references = new MobileTransitReferences();
    public boolean outOfRange = false;
    public boolean limitExceeded = false;
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private String entityClazz;
    public List<E> list;

    public TransitListEntryWithReferences() {

    }

    //#######################
    //Parcelable stuff
    //#######################

    @Override
    public void resolveReferences() {
        TransitApiReferenceResolver.resolveReferences(references, references);
        TransitApiReferenceResolver.resolveReferences(list, references);
    }

    public TransitListEntryWithReferences<E> postprocess(){
        resolveReferences();
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(klass);
        dest.writeParcelable(references, 0);
        // The two flags go as separate bytes, outOfRange first, and the constructor reads them in
        // the same order.
        dest.writeByte(outOfRange ? (byte)1 : 0);
        dest.writeByte(limitExceeded ? (byte)1 : 0);
        // A class name is written ahead of the list so the reader can find a Creator. A null or
        // empty list has no element to sample, so this container's own name is written instead. In
        // that case a null list reads back as null and an empty one as an empty list, and the
        // Creator is never used. Otherwise the first element's class stands for every element.
        List<E> valueHolder = list == null || list.isEmpty() ? null : list;
        if (valueHolder == null){
            dest.writeString(getClass().getCanonicalName());
        }else {
            E sampleListEntry = valueHolder.get(0);
            dest.writeString(sampleListEntry.getClass().getCanonicalName());
        }
        dest.writeTypedList(list);
    }

    public static final Creator<TransitListEntryWithReferences> CREATOR = new Creator<TransitListEntryWithReferences>() {
        @Override
        public TransitListEntryWithReferences createFromParcel(Parcel in) {
            return new TransitListEntryWithReferences(in);
        }

        @Override
        public TransitListEntryWithReferences[] newArray(int size) {
            return new TransitListEntryWithReferences[size];
        }
    };

    public TransitListEntryWithReferences(Parcel in) {
        klass = in.readString();
        references = in.readParcelable(MobileTransitReferences.class.getClassLoader());
        outOfRange = in.readByte() != 0;
        limitExceeded = in.readByte() != 0;
        try {
            String canonicalName = in.readString();
            // The Creator is looked up from the class name that writeToParcel wrote. A failed
            // lookup is logged under the BkkModel tag and rethrown unchecked, because
            // createFromParcel may not throw a checked exception.
            Creator<E> creator = TransitResponse.findCreatorInstance(canonicalName);
            list = in.createTypedArrayList(creator);
        } catch (IOException e) {
            Log.e("BkkModel", "Failed to unparcel data: ", e);
            throw new RuntimeException(e);
        }
        // References are resolved only after every field, including the list, has been read.
        postprocess();
    }

    //#######################
    //Serialization stuff
    //#######################

    public static TransitListEntryWithReferences parseFromJson(JsonParser jp, String entityClazz) throws IOException {
        TransitListEntryWithReferences obj = new TransitListEntryWithReferences();
        obj.entityClazz = entityClazz;

        // Any non-object token, such as JSON null, is skipped and yields null.
        if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
            jp.skipChildren();
            return null;
        }

        while (jp.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jp.getCurrentName();
            jp.nextToken(); // move to value, or START_OBJECT/START_ARRAY

            processSingleField(obj, fieldName, jp);

            // An unknown object or array value is skipped to its end here. Consumed values leave
            // nothing to skip.
            jp.skipChildren(); // Skip unknown properties
        }

        return obj.postprocess();
    }

    public static void serializeToJson(JsonGenerator jgen, TransitListEntryWithReferences obj, boolean writeStartAndEnd) throws IOException {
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
        jgen.writeBooleanField("outOfRange", obj.outOfRange);
        jgen.writeBooleanField("limitExceeded", obj.limitExceeded);
        // A null list writes no list field at all. An empty list writes an empty array.
        if (obj.list != null) {
            jgen.writeFieldName("list");
            jgen.writeStartArray();

            if (!obj.list.isEmpty()){
                try{
                    // One serializer, chosen from the class of the first element, is used for
                    // every element. Null elements are left out: a list [a, null, b] writes two
                    // objects.
                    Method serializeMethod = TransitResponse.findSerializeMethod(obj.list.get(0).getClass());
                    for (Object listelem : obj.list) {
                        if (listelem != null) {
                            serializeMethod.invoke(null, jgen, listelem, true);
                        }
                    }
                }catch (IllegalAccessException e){
                    throw new IOException("Failed to serialize: ", e);
                }catch (InvocationTargetException e){
                    throw new IOException("Failed to serialize: ", e);
                }
            }

            jgen.writeEndArray();
        }
        if (writeStartAndEnd) {
            jgen.writeEndObject();
        }
    }

    /**
     * SneakyThrows lets the wrapped IOExceptions escape an undeclared signature. The boolean
     * return says whether the name was recognised.
     */
    @SneakyThrows
    public static boolean processSingleField(TransitListEntryWithReferences obj, String fieldName, JsonParser jp) {

        if ("references".equals(fieldName)) {
            obj.references = MobileTransitReferences__JsonHelper.parseFromJson(jp);
            return true;
        }
        else if ("klass".equals(fieldName)) {
            obj.klass = jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : jp.getText();
            return true;
        }
        else if ("outOfRange".equals(fieldName)) {
            obj.outOfRange = jp.getValueAsBoolean();
            return true;
        }
        else if ("limitExceeded".equals(fieldName)) {
            obj.limitExceeded = jp.getValueAsBoolean();
            return true;
        }
        else if ("list".equals(fieldName)) {
            ArrayList<Parcelable> list = null;
            // Anything other than an array, including JSON null, leaves list null.
            if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
                list = new ArrayList();
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    try{
                        // The parser is looked up again by entityClazz for every element.
                        Method parserMethod = TransitResponse.findParserMethod(obj.entityClazz);
                        // JSON nulls and elements the parser returns as null are dropped, so [x,
                        // null, y] gives a two-element list.
                        Parcelable listelem = (jp.getCurrentToken() == JsonToken.VALUE_NULL ? null : (Parcelable)parserMethod.invoke(null, jp));
                        if (listelem != null) {
                            list.add(listelem);
                        }
                    }catch (IllegalAccessException e){
                        throw new IOException("Failed to parse: ", e);
                    }catch (InvocationTargetException e){
                        throw new IOException("Failed to parse: ", e);
                    }
                }
            }
            //noinspection unchecked
            obj.list = list;
            return true;
        }
        return false;
    }
}
