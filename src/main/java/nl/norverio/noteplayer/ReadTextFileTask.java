/*
 * Reads a shared text file on a background thread and opens it as a new note. readFileContent
 * returns a three-element array of caption, text and status, which showFileResult uses. A status
 * other than "OK" shows a toast and finishes the activity; otherwise a length warning may be shown
 * before newNote creates the note.
 */
package nl.norverio.noteplayer;

import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

class ReadTextFileTask extends AsyncTask {

    final MainActivity activity;

    ReadTextFileTask(MainActivity activity) {
        this.activity = activity;
    }

    protected void showFileResult(String[] result) {
        if (!result[2].equals("OK")) {
            Toast.makeText(activity,
                    "Error reading file: " + result[2], Toast.LENGTH_LONG).show();
            activity.finish();
        } else {
            if (result[1].length() > activity.maxTextLength) {
                AppUtils.showMessageDialog(activity, activity.screenType, activity.lengthWarning,
                        "Note Player",activity.darkTheme);
            }
            activity.newNote(result[0], result[1]);
        }
    }

    protected String[] readFileContent(Uri... args) {
        String result[] = new String[3];
        String errorMsg = "OK";
        String caption = "";
        activity.labels = activity.database.getLabels();
        // Get Uri for file to read
        Uri sendUri = args[0];
        String line;
        StringBuilder retString = new StringBuilder();
		// Open file
		BufferedReader in = null;
		try {
			// Content URIs are opened through the content resolver and any other scheme as a file
			// path; both are decoded as ISO-8859-1.
			if (sendUri.getScheme().equals("content")) {
				InputStream stream = activity.getContentResolver()
						.openInputStream(sendUri);
				in = new BufferedReader(new InputStreamReader(stream, "ISO-8859-1"));
			} else {
				InputStream stream = new FileInputStream(
						new File(sendUri.getPath()));
				in = new BufferedReader(new InputStreamReader(stream, "ISO-8859-1"));
			}
			// Reading stops once the collected text exceeds maxTextLength, so at most one line
			// past the limit is read: with a limit of 100 and 98 characters read, one more line is
			// still appended.
			while (((line = in.readLine()) != null)
					&& (retString.length() <= activity.maxTextLength)) {
				retString.append(line + "\n");
			}
			in.close();
		} catch (Exception e) {
			errorMsg = "readTextFile: " + e.getMessage();
			e.printStackTrace();
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception closeError) {
				closeError.printStackTrace();
			}
		}
		String text = retString.toString();
		// truncate text to maximum note length
		if (text.length() > activity.maxTextLength) {
			text = text.substring(0, activity.maxTextLength) + "\n\n";
		}
		// Content URIs take their caption from the first seven words of the text, and other URIs
		// from the last path segment.
		if (sendUri.getScheme().equals("content")) {
			caption = AppUtils.truncateWords(text, 7);
		} else {
			if (sendUri.getLastPathSegment().toString() != null) {
				caption = sendUri.getLastPathSegment().toString();
			} else {
				caption = AppUtils.truncateWords(text, 7);
			}
		}
        result[0] = caption;
        result[1] = text;
        result[2] = errorMsg;
        return result;
	}

    @Override
    protected Object doInBackground(Object[] objects) {
        return readFileContent((Uri[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        showFileResult((String[]) o);
    }

    @Override
    protected void onPreExecute() { }
}
