package mmm.slpck.sookmyung.data;

/**
 * Base of every list row that XmlParser builds.
 */
public class ResultItem {
}
