package miteren;

import java.util.EnumSet;
import java.util.Set;

/** What the update-check request tells about this copy of the mod (ModUtils.serialize). */
final class VersionInfo
{
    int protocol;
    int major;
    int minor;
    int build;
    Set flags = EnumSet.noneOf(VersionFlag.class);
    String versionString;
    String modId;
    String name;
    String url;
    String description;
    String authors;
    String credits;
    String changelog;
}
