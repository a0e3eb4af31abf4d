/*
 * Builds a PDF table report of map markers into a private file in the app's internal storage and
 * tells the user by toast whether it worked. generatePdf attaches a PdfWriter to the file stream,
 * opens the document, adds metadata, then passes the document to one of two table builders chosen
 * by showExtended. Each builder writes a title and a generation timestamp, then one row per marker
 * in list order, then starts a new page. The static fonts are shared by every call. Any exception
 * from any step is caught in generatePdf, which closes the document if it is still open and shows
 * a failure toast instead.
 */
package com.seltaro.labs.pinaka.handler;

import android.app.Activity;
import android.content.Context;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.seltaro.labs.pinaka.common.Print;
import com.seltaro.labs.pinaka.handler.cluster.SkrMarker;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/***
 * Handler class for PDF report generation
 */
public class PdfHandler {

	/**
	 * Shared by every report; the title, date, header and cell fonts are read by the builders
	 * below and not modified in this class.
	 */
	private static Font fontTitle 				= new Font(Font.TIMES_ROMAN, 18, Font.BOLD);
	private static Font fontDate 				= new Font(Font.TIMES_ROMAN, 10, Font.NORMAL);
	private static Font fontTableHead 			= new Font(Font.HELVETICA, 12, Font.BOLD);
	private static Font fontTableHeadS 			= new Font(Font.HELVETICA, 8, Font.BOLD);
	private static Font fontTableHeadXS 		= new Font(Font.HELVETICA, 7, Font.BOLD);
	private static Font fontTableCell 			= new Font(Font.HELVETICA, 8, Font.NORMAL);
	private static Font fontTableCellS 			= new Font(Font.HELVETICA, 7, Font.NORMAL);

	/***
	 * Generates the pdf report in the app's files directory
	 * @param activity
	 */
	public static void generatePdf (Activity activity, ArrayList<SkrMarker> markersList, boolean showExtended){
		Document document = new Document();
		try {
			Print.d("Enter");

			// The writer must be attached before open() so that everything added afterward is
			// written to the file stream.
			PdfWriter.getInstance(document, getFileOutputStream(activity));

			document.open();
			addMetaData(document);
			if (showExtended) {
				fillDataExtended(document, markersList);
			} else {
				fillData(document, markersList);
			}
			// Closing the document finishes the PDF and closes the underlying stream, so the
			// success toast appears only after the file is complete.
			document.close();
			Print.showUserToastD(activity.getApplicationContext(), "Report generated");
		} catch (Exception e) {
			Print.e("Exception " + e.getMessage());
			// The document may never have been opened, for example when the file stream cannot be
			// created, so it is closed only if open() already ran.
			if (document.isOpen()) {
				document.close();
			}
			Print.showUserToastE(activity.getApplicationContext(), "Report not generated");
		}
	}

	private static void addMetaData(Document document) {
		document.addTitle("Shri Kedar Rescue App");
		document.addSubject("Report");
		document.addKeywords("Java, PDF, iText");
		document.addAuthor("SKR App");
		document.addCreator("SKR App");
	}

	/**
	 * Writes the short six-column report: serial number, name, phone, request code and the two
	 * coordinates, using the larger header font.
	 */
	private static void fillData(Document document, ArrayList<SkrMarker> markersList) throws BadElementException, DocumentException {
		Paragraph preface = new Paragraph();
		// Lets write a big header
		preface.add(new Paragraph("Shri Kedar Rescue App Report",fontTitle));

		SimpleDateFormat date = new SimpleDateFormat ("E, dd MMM yyyy HH:mm:ss");

		String DateToStr = date.format(new Date());
		preface.add(new Paragraph("[Generated on : " + DateToStr + "]", fontDate));

		addEmptyLine(preface, 1);
		
		document.add(preface);

		PdfPTable table = new PdfPTable(6);
		table.getDefaultCell().setPhrase(new Phrase("", fontTableCell));

		PdfPCell c1 = new PdfPCell(new Phrase("Sr.", fontTableHead));
		table.addCell(c1);

		PdfPCell c11 = new PdfPCell(new Phrase("User Name", fontTableHead));
		table.addCell(c11);

		PdfPCell c12 = new PdfPCell(new Phrase("User Phone", fontTableHead));
		table.addCell(c12);

		PdfPCell c13 = new PdfPCell(new Phrase("Requests", fontTableHead));
		table.addCell(c13);

		PdfPCell c14 = new PdfPCell(new Phrase("Latitude", fontTableHead));
		table.addCell(c14);

		PdfPCell c15 = new PdfPCell(new Phrase("Longitude", fontTableHead));
		table.addCell(c15);

		// The first row, holding the six header cells added above, is repeated at the top of every
		// page the table spans.
		table.setHeaderRows(1);


		int count = 1;
		for (SkrMarker m : markersList) {
			// count starts at 1, so the serial numbers run 1, 2, 3 and so on in list order.
			table.addCell(String.valueOf(count++));
			table.addCell(m.getUserData().getFullName());
			table.addCell(m.getUserData().getPhoneNumber());
			
			// The request code appends E, F and M in that fixed order for each counter above zero.
			// For example, evacuation 1, food 0 and medical 2 gives "EM", and all zero gives an
			// empty cell.
			String req = "";
			if(m.getRequestData().getEvacuationRequest() > 0){
				req += "E";
			}
			if(m.getRequestData().getFoodRequest() > 0){
				req += "F";
			}
			if(m.getRequestData().getMedicalRequest() > 0){
				req += "M";
			}

			table.addCell(req);

			String temp = String.valueOf(m.getLocationData().getLatitude());
			// The ternary keeps at most 16 characters of the coordinate text. For example,
			// "12.345678901234567" (18 characters) becomes "12.3456789012345", and shorter strings
			// are kept whole.
			table.addCell(temp.substring(0, temp.length() < 16?temp.length():16));

			temp = String.valueOf(m.getLocationData().getLongitude());
			table.addCell(temp.substring(0, temp.length() < 16?temp.length():16));
		}
		// These are relative widths that must number six, one per column. They sum to 459, so the
		// serial column gets 25/459 of the table width. setWidthPercentage(100) stretches the
		// table across the full width between the page margins.
		table.setWidths(new int[]{25,100,80,54,100,100});
		table.setWidthPercentage(100);
		document.add(table);
		document.newPage();
	}

	/**
	 * Writes the ten-column report with smaller fonts. It adds the address, member count and
	 * emergency contact columns, and each body cell is given fontTableCell through its Phrase.
	 */
	private static void fillDataExtended(Document document, ArrayList<SkrMarker> markersList) throws BadElementException, DocumentException {
		Paragraph preface = new Paragraph();
		// Lets write a big header
		preface.add(new Paragraph("Shri Kedar Rescue App Report",fontTitle));

		Date curDate = new Date();
		SimpleDateFormat date = new SimpleDateFormat ("E, dd MMM yyyy HH:mm:ss");

		String DateToStr = date.format(curDate);
		preface.add(new Paragraph("[Generated on : " + DateToStr + "]", fontDate));

		addEmptyLine(preface, 1);

		document.add(preface);
		
		PdfPTable table = new PdfPTable(10);
		// There must be exactly ten widths, one per column. They sum to 340, so, for example, the
		// name column takes 50/340 of the width.
		table.setWidths(new int[]{10,50,40,40,20,24,38,38,40,40});
		table.setWidthPercentage(100);
		

		PdfPCell c1 = new PdfPCell(new Phrase("Sr.", fontTableHeadS));
		table.addCell(c1);

		PdfPCell c11 = new PdfPCell(new Phrase("User Name", fontTableHeadS));
		table.addCell(c11);

		PdfPCell c12 = new PdfPCell(new Phrase("User Phone", fontTableHeadS));
		table.addCell(c12);
		
		PdfPCell c13 = new PdfPCell(new Phrase("User Address", fontTableHeadS));
		table.addCell(c13);
		
		PdfPCell c14 = new PdfPCell(new Phrase("Count", fontTableHeadS));
		table.addCell(c14);
		
		PdfPCell c15 = new PdfPCell(new Phrase("Request", fontTableHeadS));
		table.addCell(c15);

		PdfPCell c16 = new PdfPCell(new Phrase("Latitude", fontTableHeadS));
		table.addCell(c16);

		PdfPCell c17 = new PdfPCell(new Phrase("Longitude", fontTableHeadS));
		table.addCell(c17);

		PdfPCell c18 = new PdfPCell(new Phrase("E.C. Name", fontTableHeadS));
		table.addCell(c18);
		
		PdfPCell c19 = new PdfPCell(new Phrase("E.C. Number", fontTableHeadS));
		table.addCell(c19);
		
		
		table.setHeaderRows(1);


		int count = 1;
		for (SkrMarker m : markersList) {
			table.addCell(new Phrase(String.valueOf(count++), fontTableCell));
			table.addCell(new Phrase(m.getUserData().getFullName(), fontTableCell));
			table.addCell(new Phrase(m.getUserData().getPhoneNumber(),fontTableCell));
			table.addCell(new Phrase(m.getUserData().getPostalAddress(),fontTableCell));
			
			// The member count and request code are wrapped in explicit cells so they can be
			// centered. The other columns go through addCell(Phrase) with the default cell layout.
			PdfPCell cell10 = new PdfPCell(new Phrase(String.valueOf(m.getUserData().getNumOfMembers()),fontTableCell));
			cell10.setHorizontalAlignment(Element.ALIGN_CENTER);
			table.addCell(cell10);
			
			String req = "";
			if(m.getRequestData().getEvacuationRequest() > 0){
				req += "E";
			}
			if(m.getRequestData().getFoodRequest() > 0){
				req += "F";
			}
			if(m.getRequestData().getMedicalRequest() > 0){
				req += "M";
			}

			PdfPCell cell12 = new PdfPCell(new Phrase(req,fontTableCell));
			cell12.setHorizontalAlignment(Element.ALIGN_CENTER);
			table.addCell(cell12);

			String temp = String.valueOf(m.getLocationData().getLatitude());
			// Coordinates are cut to 11 characters here to fit the narrower columns. For example,
			// "12.3456789012345" becomes "12.345678901".
			table.addCell(new Phrase(temp.substring(0, temp.length() < 11?temp.length():11),fontTableCell));

			temp = String.valueOf(m.getLocationData().getLongitude());
			table.addCell(new Phrase(temp.substring(0, temp.length() < 11?temp.length():11),fontTableCell));
			
			table.addCell(new Phrase(m.getUserData().getEmergencyContactName(),fontTableCell));
			table.addCell(new Phrase(m.getUserData().getEmergencyContactNumber(),fontTableCell));
			
		}
		document.add(table);
		document.newPage();
	}

	/**
	 * Appends the given number of paragraphs, each holding a single space, as vertical spacing. A
	 * count of zero or less adds nothing.
	 */
	private static void addEmptyLine(Paragraph paragraph, int number) {
		for (int i = 0; i < number; i++) {
			paragraph.add(new Paragraph(" "));
		}
	}

	private static FileOutputStream getFileOutputStream(Activity activity) throws FileNotFoundException{
		// The file name is fixed, and MODE_PRIVATE replaces any earlier report and keeps the file
		// private to the app.
		return activity.openFileOutput("SKR_Report.pdf", Context.MODE_PRIVATE);
	}
}
