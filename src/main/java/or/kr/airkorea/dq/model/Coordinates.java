/*
 * Holds one dong's latitude and longitude as the text read from the address XML.
 */
package or.kr.airkorea.dq.model;

public class Coordinates {
    public String latitude;
    public String longitude;
}
