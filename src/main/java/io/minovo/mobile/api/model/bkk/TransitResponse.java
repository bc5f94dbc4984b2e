/*
 * Holds one transit API response envelope (version, code, status, text, currentTime) plus a
 * generic data payload, and converts it to and from JSON and Android Parcels. The payload type is
 * only known at runtime, so parseFromJson takes a list flag and an entity class and stores both on
 * the object. processSingleField then hands the data object to TransitListEntryWithReferences or
 * TransitEntryWithReferences along with the entity name. Static maps shared by all instances cache
 * classes loaded by name, plus the reflective helper methods and Parcelable creators found for
 * them. Serialization picks the data writer from the payload's runtime type.
 */
package io.minovo.mobile.api.model.bkk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.util.DefaultPrettyPrinter;
import com.instagram.common.json.JsonFactoryHolder;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class TransitResponse<T extends TransitEntityWithReferences<?>> implements Parcelable {
    /**
     * Filled by getClass and also by parseFromJson, which registers the entity class directly
     * under its canonical name.
     */
    private static Map<String, Class> classes = new HashMap<>();
    /**
     * Keyed by the name passed to findParserMethod; each value is the static
     * parseFromJson(JsonParser) of the matching __JsonHelper class.
     */
    private static Map<String, Method> parserMethods = new HashMap<>();
    /**
     * Keyed by canonical class name; each value is the helper's serializeToJson(JsonGenerator,
     * model, boolean).
     */
    private static Map<String, Method> serializeMethods = new HashMap<>();
    /**
     * Keyed by class name; each value is that class's static CREATOR field.
     */
    private static Map<String, Parcelable.Creator> creatorInstances = new HashMap<>();
    public int version;
    public int code;
    public String status;
    public String text;
    public long currentTime;
    private boolean isFake = false;
    /**
     * parseFromJson sets list and entity. They decide how data is parsed and which icons
     * collectIconStyles gathers. entity holds a canonical class name.
     */
    private boolean list = false;
    private String entity;

    public T data;

    final public static Creator<TransitResponse> CREATOR = new Creator<TransitResponse>() {

        @Override
        public TransitResponse createFromParcel(Parcel source) {
            return new TransitResponse(source);
        }

        @Override
        public TransitResponse[] newArray(int size) {
            return new TransitResponse[size];
        }
    };

    /**
     * Leaves list false and entity null, so collectIconStyles on such an object gathers only route
     * icons unless these are set later.
     */
    public TransitResponse(int version, int code, String status, String text, long currentTime, T data) {
        this.version = version;
        this.code = code;
        this.status = status;
        this.text = text;
        this.currentTime = currentTime;
        this.data = data;
    }

    public boolean canEqual(Object other) {
        return other instanceof TransitResponse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel data carries no field names, so this order must match the Parcel constructor
        // exactly. Booleans are written as single bytes.
        dest.writeInt(version);
        dest.writeInt(code);
        dest.writeString(status);
        dest.writeString(text);
        dest.writeLong(currentTime);
        dest.writeByte((byte) (isFake ? 1 : 0));
        dest.writeByte((byte) (list ? 1 : 0));
        dest.writeString(entity);
        // writeParcelable records the payload's class name, which readParcelable uses to find its
        // creator when the object is rebuilt.
        dest.writeParcelable(data, 0);
    }

    public TransitResponse(Parcel in) {
        version = in.readInt();
        code = in.readInt();
        status = in.readString();
        text = in.readString();
        currentTime = in.readLong();
        isFake = in.readByte() != 0;
        list = in.readByte() != 0;
        entity = in.readString();
        // The payload class named in the parcel is resolved through this class's class loader.
        data = in.readParcelable(getClass().getClassLoader());
    }

    /**
     * Looks up a cached entry by canonical name first. Otherwise it finds
     * serializeToJson(JsonGenerator, className, boolean) on the class named by the canonical name
     * plus __JsonHelper; for TransitPolyline that is TransitPolyline__JsonHelper. A lookup failure
     * becomes an IOException and is not cached, so the next call tries again.
     */
    public static Method findSerializeMethod(Class<?> className) throws IOException {
        String canonicalName = className.getCanonicalName();
        if (serializeMethods.containsKey(canonicalName)) {
            return serializeMethods.get(canonicalName);
        }

        String helperClassName = canonicalName + "__JsonHelper";
        try {
            Method serializeMethod = getClass(helperClassName).getMethod("serializeToJson", JsonGenerator.class, className, boolean.class);
            serializeMethods.put(canonicalName, serializeMethod);
            return serializeMethod;
        } catch (ClassNotFoundException e) {
            throw new IOException("Failed to find parser method: " + helperClassName);
        } catch (NoSuchMethodException e) {
            throw new IOException("Failed to find parser method: " + helperClassName);
        }
    }

    /**
     * Same pattern keyed by the given name: the helper's one-argument parseFromJson(JsonParser) is
     * found reflectively and cached.
     */
    public static Method findParserMethod(String className) throws IOException {
        if (parserMethods.containsKey(className)) {
            return parserMethods.get(className);
        }

        String helperClassName = className + "__JsonHelper";
        try {
            Method parserMethod = getClass(helperClassName).getMethod("parseFromJson", JsonParser.class);
            parserMethods.put(className, parserMethod);
            return parserMethod;
        } catch (ClassNotFoundException e) {
            throw new IOException("Failed to find parser method: " + helperClassName);
        } catch (NoSuchMethodException e) {
            throw new IOException("Failed to find parser method: " + helperClassName);
        }
    }

    public static Parcelable.Creator findCreatorInstance(String className) throws IOException {
        if (creatorInstances.containsKey(className)) {
            return creatorInstances.get(className);
        }

        try {
            // CREATOR is static, so Field.get is called with a null instance.
            Parcelable.Creator creator = (Parcelable.Creator) getClass(className).getField("CREATOR").get(null);
            creatorInstances.put(className, creator);
            return creator;
        } catch (ClassNotFoundException e) {
            throw new IOException("Failed to find creator instance: " + className);
        } catch (IllegalAccessException e) {
            throw new IOException("Failed to find creator instance: " + className);
        } catch (NoSuchFieldException e) {
            throw new IOException("Failed to find creator instance: " + className);
        }
    }

    // Loads classes by name once and caches them
    private static Class getClass(String className) throws ClassNotFoundException {
        if (!classes.containsKey(className)) {
            // Class.forName throws before put when the class is missing, so failed names never
            // enter the cache.
            classes.put(className, Class.forName(className));
        }
        return classes.get(className);
    }

    /**
     * Sets isList and entity before the field loop because the data field may come at any
     * position, and parsing it reads both from parsedModel.
     */
    public static TransitResponse parseFromJson(JsonParser jp, boolean isList, Class entity) throws IOException {
        TransitResponse parsedModel = new TransitResponse<>();
        parsedModel.setList(isList);
        parsedModel.setEntity(entity.getCanonicalName());
        classes.put(entity.getCanonicalName(), entity);

        // A non-object value has its children skipped and gives null, so the caller's parser stays
        // in step.
        if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
            jp.skipChildren();
            return null;
        } else {
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String fieldName = jp.getCurrentName();
                jp.nextToken();
                processSingleField(parsedModel, fieldName, jp);
                // Steps over any object or array left unconsumed, so the next token read is the
                // next field name.
                jp.skipChildren();
            }
            return parsedModel;
        }
    }

    /**
     * Returns false for unknown names, which the loop then skips. For data, a value that is not an
     * object, such as null or an array, leaves data unset.
     */
    private static boolean processSingleField(TransitResponse parsedModel, String fieldName, JsonParser jp) throws IOException {
        if ("currentTime".equals(fieldName)) {
            parsedModel.setCurrentTime(jp.getValueAsLong());
            return true;
        } else if ("text".equals(fieldName)) {
            parsedModel.setText(jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null);
            return true;
        } else if ("status".equals(fieldName)) {
            parsedModel.setStatus(jp.getCurrentToken() != JsonToken.VALUE_NULL ? jp.getText() : null);
            return true;
        } else if ("code".equals(fieldName)) {
            parsedModel.setCode(jp.getValueAsInt());
            return true;
        } else if ("version".equals(fieldName)) {
            parsedModel.setVersion(jp.getValueAsInt());
            return true;
        } else if ("data".equals(fieldName)) {
            if (jp.getCurrentToken() == JsonToken.START_OBJECT) {
                if (parsedModel.isList()) {
                    parsedModel.data = TransitListEntryWithReferences.parseFromJson(jp, parsedModel.getEntity());
                } else {
                    parsedModel.data = TransitEntryWithReferences.parseFromJson(jp, parsedModel.getEntity());
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes the envelope fields in a fixed order and leaves out null strings. data is written
     * only when it is non-null. A payload of neither known type is written as a JSON null under
     * the data name.
     */
    public static void serializeToJson(final JsonGenerator jsonGenerator, final TransitResponse model,
            final boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        jsonGenerator.writeNumberField("currentTime", model.currentTime);
        jsonGenerator.writeNumberField("code", model.code);
        final String str = model.text;
        if (str != null) {
            jsonGenerator.writeStringField("text", str);
        }
        jsonGenerator.writeNumberField("version", model.version);
        final String str2 = model.status;
        if (str2 != null) {
            jsonGenerator.writeStringField("status", str2);
        }
        if (model.data != null) {
            jsonGenerator.writeFieldName("data");
            if (model.data instanceof TransitListEntryWithReferences) {
                TransitListEntryWithReferences.serializeToJson(jsonGenerator, (TransitListEntryWithReferences) model.data, true);
            } else if (model.data instanceof TransitEntryWithReferences) {
                TransitEntryWithReferences.serializeToJson(jsonGenerator, (TransitEntryWithReferences) model.data, true);
            } else {
                jsonGenerator.writeNull();
            }
        }
        if(writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }

    public static String serializeToJson(TransitResponse model) throws IOException {
        StringWriter stringWriter = new StringWriter();
        JsonGenerator g = JsonFactoryHolder.APP_FACTORY.createGenerator(stringWriter);

        // Unlike the helper classes' string output, this result is pretty-printed with indentation
        // and line breaks.
        g.setPrettyPrinter(new DefaultPrettyPrinter());

        serializeToJson(g, model, true);

        // Closing flushes the generator's buffered output into the writer before its text is read.
        g.close();
        return stringWriter.toString();
    }

    /**
     * Any code other than exactly 200 is an error. This includes other 2xx codes and the 0 left
     * when code was never parsed.
     */
    public boolean isError() {
        return code != 200;
    }

    @Nullable
    public Set<HashMap<String, String>> collectIconStyles() {
        if(getData() == null) {
            return null;
        }
        Set<HashMap<String, String>> hashSet = new HashSet<>();
        // Both the entity name and the list flag must match, because parseFromJson chose the
        // payload class from that flag.
        if(TransitVehicle.class.getCanonicalName().equals(getEntity()) && isList()) {
            TransitListEntryWithReferences<TransitVehicle> vehicleData = (TransitListEntryWithReferences) getData();
            if(vehicleData.getList() != null && !vehicleData.getList().isEmpty()) {
                hashSet.addAll(vehicleData.getList().stream().map(v -> v.getStyle().getIcon()).collect(Collectors.toSet()));
            }
        } else if(TransitTripDetailsOTP.class.getCanonicalName().equals(getEntity()) && !isList()) {
            TransitEntryWithReferences<TransitTripDetailsOTP> vehicleData = (TransitEntryWithReferences)getData();

            if(vehicleData.getEntry() != null) {
                if(vehicleData.getEntry().getVehicle() != null) {
                    hashSet.add(vehicleData.getEntry().getVehicle().getStyle().getIcon());
                }

            }
        }
        hashSet.addAll(getData().getReferences().getRoutes().stream().map(r -> r.getStyle().getVehicleIcon()).collect(Collectors.toSet()));

        return hashSet;
    }
}
