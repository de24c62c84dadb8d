/*
 * Persists the whole reading list as one Java-serialized ArrayList. ReadFile deserializes it and
 * WriteFile overwrites the file with the list given, so callers change readings by reading,
 * editing and writing back the full list.
 */
package com.zenlevo.heartrateband;

import android.content.Context;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Keeps the saved readings, in the order they were saved, in one file of the app's private
 * storage.
 */
public class FileReader {

    private static final String FILE_NAME = "heartrate_readings";

    /**
     * Returns an empty list while nothing has been saved, or when the file can't be read.
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<HeartrateReading> ReadFile(Context context) {
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(FILE_NAME))) {
            return (ArrayList<HeartrateReading>) in.readObject();
        } catch (IOException | ClassNotFoundException ex) {
            return new ArrayList<HeartrateReading>();
        }
    }

    public static void WriteFile(Context context, ArrayList<HeartrateReading> readings) {
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE))) {
            // Every element must be Serializable; if one is not, writeObject throws
            // NotSerializableException, an IOException, which the catch below only prints.
            out.writeObject(readings);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
