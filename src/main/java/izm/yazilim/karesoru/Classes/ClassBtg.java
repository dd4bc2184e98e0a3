/*
 * Plain holder for one btg row: id, guess text, image number and a status value. These are exposed
 * both as public fields and through getters and setters that store values unchanged; btgTahmin
 * stays null until set.
 */
package izm.yazilim.karesoru.Classes;

public class ClassBtg {

    public int btgId, btgGorsel, btgDurum;
    public String btgTahmin;

    public int getBtgId() {
        return btgId;
    }

    public void setBtgId(int btgId) {
        this.btgId = btgId;
    }

    public String getBtgTahmin() {
        return btgTahmin;
    }

    public void setBtgTahmin(String btgTahmin) {
        this.btgTahmin = btgTahmin;
    }

    public int getBtgGorsel() {
        return btgGorsel;
    }

    public void setBtgGorsel(int btgGorsel) {
        this.btgGorsel = btgGorsel;
    }

    public int getBtgDurum() {
        return btgDurum;
    }

    public void setBtgDurum(int btgDurum) {
        this.btgDurum = btgDurum;
    }
}
