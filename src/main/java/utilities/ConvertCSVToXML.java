/*
 * Converts a semicolon-separated file into an ODGLinkList XML document. Each line becomes one
 * ODGLink whose first field is the Original and whose second field is the Target. Every line
 * written to the output file is also echoed to standard output.
 */
package utilities;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Implements converting of a special type of csv file (one column with sub column) 
 * to a xml file
 */
public class ConvertCSVToXML {
	public static void main(String[] args) {
		if (args.length == 2) {
			String filename = args[0];
			String newfilename = args[1];
			String delim = ";";
			try {
				BufferedReader fin = new BufferedReader(new FileReader(filename));
				// The writer is opened in append mode, so running twice with the same output name
				// adds a second root element to the existing file.
				FileWriter fout = new FileWriter(newfilename, true);
				String readLine, st1, st2;
				StringTokenizer st;
				int count;
				System.out.println("<ODGLinkList>");
				fout.write("<ODGLinkList>\r\n");
				while ((readLine = fin.readLine()) != null) {
					count = 0;
					// StringTokenizer skips empty fields, so "a;;b" still yields Original a and
					// Target b, and an empty line writes nothing.
					st = new StringTokenizer(readLine, delim);
					// Only the first two fields are used; any further fields on the line are
					// ignored.
					while (st.hasMoreTokens() && count < 2) {
						count++;
						if (count == 1) {
							System.out.println("\t<ODGLink>");
							fout.write("\t<ODGLink>\r\n");
							System.out.println("\t\t<Original>");
							fout.write("\t\t<Original>\r\n");
							st1 = st.nextToken(delim);
							System.out.println("\t\t\t"+st1);
							fout.write("\t\t\t"+st1+"\r\n");
							System.out.println("\t\t</Original>");
							fout.write("\t\t</Original>\r\n");
						}
						if (count== 2) {
							if (st.hasMoreTokens()) {
								System.out.println("\t\t<Target>");
								fout.write("\t\t<Target>\r\n");
								st2 = st.nextToken(delim);
								System.out.println("\t\t\t"+st2);
								fout.write("\t\t\t"+st2+"\r\n");
								System.out.println("\t\t</Target>");
								fout.write("\t\t</Target>\r\n");
								System.out.println("\t</ODGLink>");
								fout.write("\t</ODGLink>\r\n");
							} else {
								System.out.println("Error");
							}
						}
					}
				}
				System.out.println("</ODGLinkList>");
				fout.write("</ODGLinkList>\r\n");
				fin.close();
				fout.close();
			} catch (IOException e) {
				System.out.println("ERROR: .readXMLFile - error opening/reading file:"+filename);
				return;
			}
		} else {
			System.out.println("ERROR: Wrong Number of args.");
			System.out.println("Usage: java utilities/ConvertCSVToXML <csv-filename> <xml-filename>");
		}
	}
}
