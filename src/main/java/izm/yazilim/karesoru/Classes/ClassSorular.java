/*
 * Plain holder for one question row: id, text, four answer strings, the correct-answer value,
 * level and a status. Public fields and the getter/setter pairs reach the same storage. No setter
 * validates, so nothing here ties soruDogruYanit to one of the four answers.
 */
package izm.yazilim.karesoru.Classes;

public class ClassSorular {

    /**
     * On a new instance the ints are 0 and the strings are null, so a reader must not assume any
     * field was filled.
     */
    public int soruId, soruDogruYanit, soruSeviye, soruDurum;
    public String soruIcerik, soruYanit1, soruYanit2, soruYanit3, soruYanit4;

    public int getSoruId() {
        return soruId;
    }

    public void setSoruId(int soruId) {
        this.soruId = soruId;
    }

    public String getSoruIcerik() {
        return soruIcerik;
    }

    public void setSoruIcerik(String soruIcerik) {
        this.soruIcerik = soruIcerik;
    }

    public String getSoruYanit1() {
        return soruYanit1;
    }

    public void setSoruYanit1(String soruYanit1) {
        this.soruYanit1 = soruYanit1;
    }

    public String getSoruYanit2() {
        return soruYanit2;
    }

    public void setSoruYanit2(String soruYanit2) {
        this.soruYanit2 = soruYanit2;
    }

    public String getSoruYanit3() {
        return soruYanit3;
    }

    public void setSoruYanit3(String soruYanit3) {
        this.soruYanit3 = soruYanit3;
    }

    public String getSoruYanit4() {
        return soruYanit4;
    }

    public void setSoruYanit4(String soruYanit4) {
        this.soruYanit4 = soruYanit4;
    }

    public int getSoruDogruYanit() {
        return soruDogruYanit;
    }

    public void setSoruDogruYanit(int soruDogruYanit) {
        this.soruDogruYanit = soruDogruYanit;
    }

    public int getSoruSeviye() {
        return soruSeviye;
    }

    public void setSoruSeviye(int soruSeviye) {
        this.soruSeviye = soruSeviye;
    }

    public int getSoruDurum() {
        return soruDurum;
    }

    public void setSoruDurum(int soruDurum) {
        this.soruDurum = soruDurum;
    }
}
