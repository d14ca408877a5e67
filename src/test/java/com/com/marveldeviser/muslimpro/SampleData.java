/*
 * Reads stubs/data/quotes.json, relative to the working directory, and parses it into the shared
 * Room database. The callback asserts success, so a malformed file fails the calling test with the
 * parser's message.
 */
package com.com.marveldeviser.muslimpro;

import static org.junit.Assert.assertTrue;

import com.com.marveldeviser.muslimpro.api.APIParser;
import com.com.marveldeviser.muslimpro.database.AppDatabase;
import com.com.marveldeviser.muslimpro.database.DBAccessor;

import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;

/** Stores the API stand-in's sample answer the way the splash does, through APIParser. */
class SampleData {

    static MyApplication sync() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // parse_response runs on this thread, so the rows exist when sync returns.
        new APIParser(app, (success, message) -> assertTrue(message, success), new DBAccessor(AppDatabase.getDatabase(app)))
                .parse_response(Files.readString(Path.of("stubs/data/quotes.json")));
        return app;
    }
}
