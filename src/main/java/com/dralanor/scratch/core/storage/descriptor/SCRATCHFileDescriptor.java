/*
 * Describes a stored file as a base path, a path relative to it and a file name, and joins them
 * back into one full path. The constructors strip one leading and one trailing slash from the
 * relative path. One constructor recovers the path and file name from a File lying under another
 * descriptor's base path. Equality and hashing use all three parts, so two descriptors match only
 * when each part is equal or both are null. The setters change fields in place.
 */
package com.dralanor.scratch.core.storage.descriptor;

import com.dralanor.scratch.core.SCRATCHStringUtils;

import java.io.File;
import java.io.Serializable;

public class SCRATCHFileDescriptor implements Serializable {
    private String basePath;
    private String path;
    private String filename;

    /**
     * @param basePath the storage base path
     * @param path     the file path relative to the base path. (No leading and trailing '/'). If no path is specified,
     *                 use null or use an empty string
     * @param filename the filename associated
     */
    public SCRATCHFileDescriptor(String basePath, String path, String filename) {
        this.basePath = basePath;
        this.path = cleanSlashes(path);
        this.filename = filename;
    }

    public SCRATCHFileDescriptor(SCRATCHFileDescriptor fileDescriptor) {
        this(fileDescriptor.getBasePath(), fileDescriptor.getPath(), fileDescriptor.getFilename());
    }

    public SCRATCHFileDescriptor(File file, SCRATCHFileDescriptor fileDescriptor) {
        this.basePath = fileDescriptor.basePath;
        // Strips the base path text from the absolute path, and replace removes every occurrence,
        // not only a leading one. With base "/data" and file "/data/img/a.png" this leaves
        // "/img/a.png".
        String filePath = file.getAbsolutePath().replace(basePath, "");

        // Continuing the example, the last slash is at index 4, so path becomes "img" after
        // cleaning and filename becomes "a.png". A remainder with no slash is kept whole as the
        // filename with an empty path.
        int lastPathPos = filePath.lastIndexOf("/");
        if (lastPathPos != -1) {
            this.path = cleanSlashes(filePath.substring(0, lastPathPos + 1));
            this.filename = filePath.substring(lastPathPos + 1);
        } else {
            this.path = "";
            this.filename = filePath;
        }
    }

    /**
     * Removes at most one slash from each end, so "//a//" becomes "/a/" and "/" becomes an empty
     * string. Null stays null.
     */
    private String cleanSlashes(String string) {
        if (string == null) {
            return null;
        }

        if (string.startsWith("/")) {
            string = string.substring(1);
        }
        if (string.endsWith("/")) {
            string = string.substring(0, string.length() - 1);
        }
        return string;
    }

    /**
     * Requires the exact same runtime class, so a subclass instance never equals a base-class
     * instance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SCRATCHFileDescriptor that = (SCRATCHFileDescriptor) o;

        if (basePath != null ? !basePath.equals(that.basePath) : that.basePath != null)
            return false;
        if (path != null ? !path.equals(that.path) : that.path != null) return false;
        return filename != null ? filename.equals(that.filename) : that.filename == null;

    }

    @Override
    public int hashCode() {
        int result = basePath != null ? basePath.hashCode() : 0;
        result = 31 * result + (path != null ? path.hashCode() : 0);
        result = 31 * result + (filename != null ? filename.hashCode() : 0);
        return result;
    }

    /**
     * Builds base + "/" + path + "/" + filename, leaving out the path and its slash unless
     * isNotEmpty accepts it. Base "/data", path "img" and name "a.png" give "/data/img/a.png". A
     * null base or filename is appended as the text "null".
     */
    public String getGeneratedFilePath() {
        StringBuilder resultString = new StringBuilder();
        resultString.append(getBasePath()).append("/");
        String path = getPath();
        if (SCRATCHStringUtils.isNotEmpty(path)) {
            resultString.append(path).append("/");
        }
        resultString.append(getFilename());
        return resultString.toString();
    }

    /**
     * Returns the text after the last dot: "a.tar.gz" gives "gz", and both "a." and a name without
     * a dot give an empty string. A null filename throws NullPointerException at contains.
     */
    public String getFileExtension() {
        String filename = getFilename();
        if (!filename.contains(".")) {
            return "";
        }

        return filename.substring(filename.lastIndexOf(".") + 1);
    }

    /**
     * @return the base path for storage
     */
    public String getBasePath() {
        return basePath;
    }

    /**
     * @return the filename associated
     */
    public String getFilename() {
        return filename;
    }

    /**
     * @return the file path relative to the base path
     */
    public String getPath() {
        return path;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    /**
     * Unlike the constructors, this stores the value without slash cleanup. Path "/img/" would
     * make getGeneratedFilePath give "/data//img//a.png".
     */
    public void setPath(String path) {
        this.path = path;
    }
}
