/*
 * Plain holder for one section row: its id, five per-level question values and the member's points
 * for it. The fields are public and also reachable through matching getters and setters, none of
 * which check or convert the values.
 */
package izm.yazilim.karesoru.Classes;

public class ClassBolumler {

    /**
     * Every value is 0 until set, and nothing here links the five level fields to each other or to
     * bolumId.
     */
    public int bolumId, bolumSoruSeviye1, bolumSoruSeviye2, bolumSoruSeviye3, bolumSoruSeviye4, bolumSoruSeviye5, bolumUyePuani;

    public int getBolumId() {
        return bolumId;
    }

    public void setBolumId(int bolumId) {
        this.bolumId = bolumId;
    }

    public int getBolumSoruSeviye1() {
        return bolumSoruSeviye1;
    }

    public void setBolumSoruSeviye1(int bolumSoruSeviye1) {
        this.bolumSoruSeviye1 = bolumSoruSeviye1;
    }

    public int getBolumSoruSeviye2() {
        return bolumSoruSeviye2;
    }

    public void setBolumSoruSeviye2(int bolumSoruSeviye2) {
        this.bolumSoruSeviye2 = bolumSoruSeviye2;
    }

    public int getBolumSoruSeviye3() {
        return bolumSoruSeviye3;
    }

    public void setBolumSoruSeviye3(int bolumSoruSeviye3) {
        this.bolumSoruSeviye3 = bolumSoruSeviye3;
    }

    public int getBolumSoruSeviye4() {
        return bolumSoruSeviye4;
    }

    public void setBolumSoruSeviye4(int bolumSoruSeviye4) {
        this.bolumSoruSeviye4 = bolumSoruSeviye4;
    }

    public int getBolumSoruSeviye5() {
        return bolumSoruSeviye5;
    }

    public void setBolumSoruSeviye5(int bolumSoruSeviye5) {
        this.bolumSoruSeviye5 = bolumSoruSeviye5;
    }

    public int getBolumUyePuani() {
        return bolumUyePuani;
    }

    public void setBolumUyePuani(int bolumUyePuani) {
        this.bolumUyePuani = bolumUyePuani;
    }
}
