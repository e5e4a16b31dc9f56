/*
 * Appends billing activity text to one file per day under /tmp through a single static buffered
 * writer. writeln and write open the file on first use, flushResource pushes buffered text to
 * disk, and closeResource releases the writer so the next write opens the file again, naming it
 * from the current day. When the flag is off, no file is opened and writes are dropped. A writer
 * that is already open keeps working even after the flag is turned off.
 */
package com.galvedex.utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class BillingActivityWriter {

    private static Logger logger = Logger.getLogger(BillingActivityWriter.class);
    /**
     * Shared by every caller, and null until the first write or after closeResource.
     */
    private static BufferedWriter writer;
    /**
     * Checked only in openResource; turning it off before the first write stops the file from
     * being created.
     */
    private static boolean generateBillingActivity = true;

    public static void writeln(String str) {
        if (writer == null) openResource();
        if (writer != null) {
            try {
                writer.write(str + "\n");
            } catch (IOException e) {
                logger.error("### Unable to write to File ", e);
            }
        }
    }

    public static void enableBillingActivityWriter(boolean writeToFile) {
        generateBillingActivity = writeToFile;
    }

    public static void write(String str) {
        if (writer == null) openResource();
        if (writer != null) {
            try {
                writer.write(str);
            } catch (IOException e) {
                logger.error("### Unable to write to File ", e);
            }
        }
    }

    public static void closeResource() {
        if (writer != null) {
            try {
                writer.flush();
                writer.close();
                // Clearing the field makes the next write reopen the file, possibly under a new
                // day's name.
                writer = null;
            } catch (IOException e) {
                logger.error("### Unable to close File resource", e);
            }
        }
    }

    public static void flushResource() {
        if (writer != null) {
            try {
                writer.flush();
            } catch (IOException e) {
                logger.error("### Unable to Flush resource", e);
            }
        }
    }

    public static void openResource() {
        Date date = new Date();
        if(generateBillingActivity){
            String filedir = File.separator + "tmp";
            // The name holds the current date as yyyy-MM-dd, so all writes in one day go to the
            // same file.
            String filename = "BillingActivity_" + new SimpleDateFormat("yyyy-MM-dd").format(date) +  ".txt";
            String fullpath = filedir + File.separator + filename;
            File file = new File(fullpath);
            boolean exists = file.exists();
            try {
                // An existing file is opened in append mode, so text written earlier that day is
                // kept.
                if (exists) {
                    // Any open writer is closed first so its buffered text is flushed before the
                    // field is replaced.
                    if (writer != null) closeResource();
                    writer = new BufferedWriter(new FileWriter(file, true));
                } else {
                    // Creates the directory if it is missing so the FileWriter can create the
                    // file.
                    new File(filedir).mkdirs();
                    if (writer != null) closeResource();
                    writer = new BufferedWriter(new FileWriter(file));
                }
                logger.debug("### Billing Activity Log file : " + file.getAbsolutePath());
            } catch (IOException e) {
                logger.error("### Unable to create File path", e);
            }
        }
    }
}
