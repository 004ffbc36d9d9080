package kr.co.zenvenix.vguard2;

/** One row of a scan result: package, file path, virus name and whether it counts as infected ("1"). */
public class ScanData {
    private String packageName;
    private String path;
    private String virusName;
    private String infected;

    public ScanData(String packageName, String path, String virusName, String infected) {
        this.packageName = packageName;
        this.path = path;
        this.virusName = virusName;
        this.infected = infected;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPath() {
        return path;
    }

    public String getVirusName() {
        return virusName;
    }

    public String getInfected() {
        return infected;
    }
}
