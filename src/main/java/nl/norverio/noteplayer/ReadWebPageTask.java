/*
 * Fetches a web page with Jsoup on a background thread, turns its text elements into plain note
 * text and opens the result as a new note. fetchPageText takes three strings: the page URL, a
 * fallback caption source and a fallback text; it returns caption, text and status. While the
 * elements are walked, the progress dialog created in onPreExecute advances one step per element,
 * and showPageResult dismisses it. When the page yields no title, or no more text than the
 * fallback, the fallback is used with status "NOTEXT", or with the error message if the fetch
 * failed.
 */
package nl.norverio.noteplayer;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.util.Iterator;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;

public class ReadWebPageTask extends AsyncTask {

    final MainActivity activity;

    public ReadWebPageTask (MainActivity activity) {
        this.activity = activity;
    }

	protected String[] fetchPageText(String... args) {
		String result[] = new String[3];
		String errorMsg = "OK";
		String title = "";
        StringBuilder retString = new StringBuilder();
		try {
            activity.labels = activity.database.getLabels();
			Document doc = Jsoup.connect(args[0]).get();
			// Matched elements come in document order, so nested blocks repeat text their parents
			// already gave; lastText skips a block whose full text equals the previous one.
			Elements textElements = doc.body().select(
					"h1,h2,h3,h4,h5,h6,p,pre,table,ol,ul,li,div");
			title = doc.title();
			activity.progressDialog.setMax(textElements.size());
			int itemIndex = 0;
			String lastText = "";
            String lastTag = "";
			String tagText = "";
            String listType = "";
            int listStart = 0;
            boolean insideList = false;
            Iterator elementIterator = textElements.iterator();
			while (elementIterator.hasNext()) {
                Element textElement = (Element)elementIterator.next();
				// itemIndex counts every element, empty ones included, and is set before it is
				// incremented, so the bar ends one step short of its max.
				activity.progressDialog.setProgress(itemIndex++);
				tagText = textElement.text();
				if (tagText.length() != 0) {
                    // A non-li element that follows an li inside a list ends that list with a
                    // blank line.
                    if ((!textElement.tagName().equals("li")) && (lastTag.equals("li"))
                            && (insideList)) {
                        retString.append("\n");
                    }
                    // An ol or ul that follows a div or li clears insideList, so the li elements
                    // after it are not written until another list starts; otherwise a new list
                    // begins and its numbering resets.
                    if (textElement.tagName().matches("ol|ul")) {
                        if (lastTag.matches("div|li")) {
                            insideList=false;
                        } else {
                            insideList = true;
                            listType = textElement.tagName();
                            listStart = 0;
                        }
                    }
					if (!(textElement.tagName().matches("ol|ul"))) {
						if (!tagText.equals(lastText)) {
                            if (textElement.tagName().equals("li")) {
                                if (insideList) {
                                    // ul items get a bullet, and ol items get a running number, so
                                    // the third item becomes "3. text".
                                    if (listType.equals("ul")) {
                                        retString.append("\u2022 " + tagText
                                                + "\n");
                                    } else {
                                        listStart++;
                                        retString.append(listStart + ". "
                                                + tagText + "\n");
                                    }
                                }
                            } else if (textElement.tagName().equals("div")) {
                                // A div contributes only its own text nodes, not its children's
                                // text. Nodes of one character or containing "|" are skipped, and
                                // a node ending in ., ! or ? ends a paragraph.
                                if (textElement.ownText().length() != 0) {
                                    List<TextNode> siblings = textElement
                                            .textNodes();
                                    for (TextNode sibling : siblings) {
                                        if ((sibling.text().length() > 1)
                                                && (!sibling.text().contains(
                                                "|"))) {
                                            if (sibling.text().substring(sibling.text().length() -1)
                                                    .matches("\\.|\\!|\\?")) {
                                                retString.append(sibling.text() +"\n\n");
                                            } else {
                                                retString.append(sibling.text());
                                            }
                                        }
                                    }
                                }
                            } else {
                                retString.append(tagText + "\n\n");
                            }
							lastText = tagText;
						}
					}
				}
				lastTag = textElement.tagName();
			}
			if (title != null) {
				title = AppUtils.truncateWords(title, 7);
			} else {
				title = args[0].toString();
			}
		} catch (Exception e) {
			errorMsg = "ReadUrl: " + e.getMessage();
			e.printStackTrace();
		}

		// title stays empty if Jsoup throws before the title is read, so such a failed fetch falls
		// back; with a 40-character fallback text, a page yielding 40 characters or fewer also
		// falls back.
		if ((title.length() == 0) || (retString.length() <= args[2].length())) {
			result[0] = AppUtils.truncateWords(args[1], 7);
			result[1] = args[2];
			if (errorMsg.equals("OK")) {
				result[2] = "NOTEXT";
			} else {
				result[2] = errorMsg;
			}
		} else {
			result[0] = title;
            String text = retString.toString();
            // truncate text to maximum note length
            if (retString.length() > activity.maxTextLength) {
                text = text.substring(0, activity.maxTextLength) + "\n\n";
            }
            // The page URL is appended after the text, so a truncated result exceeds maxTextLength
            // and makes showPageResult show the length warning.
            result[1] = text + "\n" + args[0];
			if (errorMsg.equals("OK")) {
				result[2] = "OK";
			} else {
				result[2] = errorMsg;
			}
		}
		return result;
	}

    protected void showPageResult(String[] result) {
        activity.progressDialog.dismiss();
        // launchMode becomes "SEND" whatever the result, and newNote runs even after an error,
        // using the fallback caption and text.
        activity.launchMode = "SEND";
        activity.inputPlayLayout.setVisibility(View.VISIBLE);
        activity.messageView.setVisibility(View.GONE);
        if (result[2].equals("OK")) {
            if (result[1].length() > activity.maxTextLength) {
                AppUtils.showMessageDialog(activity, activity.screenType, activity.lengthWarning,
                        "Note Player",activity.darkTheme);
            }
        } else {
            if (result[2].equals("NOTEXT")) {
                Toast.makeText(activity, "Text could not be read ...",
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity,
                        "Error reading test: " + result[2],
                        Toast.LENGTH_LONG).show();
            }
        }
        activity.newNote(result[0], result[1]);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return fetchPageText((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        showPageResult((String[]) o);
    }

    @Override
    protected void onPreExecute() {
        activity.messageView.setText("Loading text...");
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        // Create progress dialog
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog
                .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The dialog's max is set later by fetchPageText, once the element count is known.
        activity.progressDialog.setProgress(0);
        activity.progressDialog.setMessage("Reading text from website...");
        activity.progressDialog.setCancelable(true);
        activity.progressDialog.show();

    }

}
