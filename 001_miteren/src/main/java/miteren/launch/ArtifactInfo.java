/*
 * Expected hash, size (initially -1) and download URL of one library artifact.
 */
package miteren.launch;

final class ArtifactInfo {

    public byte[] hash;
    public long size = -1L;
    public String url;
}
