package mmm.slpck.sookmyung.data.json;

/**
 * /RunCharge.asp answer, read by Gson.
 */
public class RunChargeData {
    public boolean success;
    public String message;
}
