// pdfium carries only Android native libraries. This plain stand-in takes the pdf viewer's calls on the JVM: it reads
// the page count and page sizes from the document's page objects; pages render blank and carry no links or outline.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PdfiumCore {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private static final Pattern BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)");
    /** Page sizes in points, by document. */
    private final Map<PdfDocument, List<float[]>> documents = Collections.synchronizedMap(new WeakHashMap<>());
    private final int dpi;

    public PdfiumCore(Context context) {
        dpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(fd.getFileDescriptor())) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                data.write(buffer, 0, n);
            }
        }
        PdfDocument document = newDocument(data.toByteArray(), password);
        document.parcelFileDescriptor = fd;
        return document;
    }

    /**
     * The password argument is never read here, whereas pdfium passes it on to open an encrypted
     * document.
     */
    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) {
            throw new IOException("File is not a PDF document");
        }
        Matcher any = BOX.matcher(text);
        float[] inherited = any.find() ? box(any) : new float[]{612, 792};
        List<float[]> pages = new ArrayList<>();
        Matcher page = PAGE.matcher(text);
        while (page.find()) {
            int start = text.lastIndexOf(" obj", page.start());
            int end = text.indexOf("endobj", page.end());
            Matcher own = BOX.matcher(text.substring(Math.max(start, 0), end < 0 ? text.length() : end));
            pages.add(own.find() ? box(own) : inherited);
        }
        if (pages.isEmpty()) {
            throw new IOException("PDF document has no pages");
        }
        PdfDocument document = new PdfDocument();
        documents.put(document, pages);
        return document;
    }

    private static float[] box(Matcher m) {
        return new float[]{Float.parseFloat(m.group(3)) - Float.parseFloat(m.group(1)),
                Float.parseFloat(m.group(4)) - Float.parseFloat(m.group(2))};
    }

    public int getPageCount(PdfDocument document) {
        return documents.get(document).size();
    }

    /**
     * This opens nothing and hands back the page index as the page handle, whereas pdfium loads
     * the page and returns a native pointer to it.
     */
    public long openPage(PdfDocument document, int pageIndex) {
        document.mNativePagesPtr.put(pageIndex, (long) pageIndex);
        return pageIndex;
    }

    /** The page's size in pixels at the screen's density, as pdfium gives it. */
    public Size getPageSize(PdfDocument document, int index) {
        float[] points = documents.get(document).get(index);
        return new Size(Math.round(points[0] * dpi / 72f), Math.round(points[1] * dpi / 72f));
    }

    public void renderPageBitmap(PdfDocument document, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY, boolean renderAnnot) {
        bitmap.eraseColor(Color.WHITE);
    }

    /**
     * This stub always returns an empty Meta, whereas pdfium fills it with the document's title,
     * author, subject and other info entries.
     */
    public PdfDocument.Meta getDocumentMeta(PdfDocument document) {
        return new PdfDocument.Meta();
    }

    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument document) {
        return new ArrayList<>();
    }

    public List<PdfDocument.Link> getPageLinks(PdfDocument document, int pageIndex) {
        return new ArrayList<>();
    }

    /** A rectangle in page points mapped onto the page drawn at (startX, startY) with the given size. */
    public RectF mapRectToDevice(PdfDocument document, int pageIndex, int startX, int startY, int sizeX, int sizeY,
                                 int rotate, RectF coords) {
        // The rotate argument is ignored, so the mapping is always that of an unrotated page,
        // whereas pdfium turns the rectangle by the rotation it is given.
        float[] points = documents.get(document).get(pageIndex);
        float sx = sizeX / points[0];
        float sy = sizeY / points[1];
        return new RectF(startX + coords.left * sx, startY + (points[1] - coords.top) * sy,
                startX + coords.right * sx, startY + (points[1] - coords.bottom) * sy);
    }

    public void closeDocument(PdfDocument document) {
        documents.remove(document);
        try {
            if (document.parcelFileDescriptor != null) {
                document.parcelFileDescriptor.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }
}
