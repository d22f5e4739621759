package de.fenrivio.clixrestdto.configuration;

import java.util.ArrayList;
import java.util.List;

public class RestUserUploadRestriction {
    
    /**
     * Boxed Integer, so each limit stays null until set. Unboxing a null one to int throws
     * NullPointerException.
     */
    private Integer fileSizeRestriction;
    private Integer fileLengthRestriction;
    private Integer profilePictureSizeRestriction;
    private List<RestUploadFileExtensionRestriction> fileExtensionRestrictions;

    /**
     * 
     * @return Integer allowed file size
     */
    public Integer getFileSizeRestriction() {
        return fileSizeRestriction;
    }

    /**
     * 
     * @param fileSizeRestriction Integer allowed file size
     */
    public void setFileSizeRestriction(Integer fileSizeRestriction) {
        this.fileSizeRestriction = fileSizeRestriction;
    }

    /**
     * 
     * @return Integer allowed length of file names
     */
    public Integer getFileLengthRestriction() {
        return fileLengthRestriction;
    }

    /**
     * 
     * @param fileLengthRestriction Integer allowed length of file names
     */
    public void setFileLengthRestriction(Integer fileLengthRestriction) {
        this.fileLengthRestriction = fileLengthRestriction;
    }

    /**
     * 
     * @return List<RestUploadFileExtensionRestriction> Restrictions for file extensions
     */
    public List<RestUploadFileExtensionRestriction> getFileExtensionRestrictions() {
        return fileExtensionRestrictions;
    }

    /**
     * 
     * @param fileExtensionRestrictions List<RestUploadFileExtensionRestriction> Restrictions for file extensions
     */
    public void setFileExtensionRestrictions(List<RestUploadFileExtensionRestriction> fileExtensionRestrictions) {
        this.fileExtensionRestrictions = fileExtensionRestrictions;
    }
    
    /**
     * 
     * @param restriction RestUploadFileExtensionRestriction adds a file extension restriction
     */
    public void addFileExtensionRestriction(RestUploadFileExtensionRestriction restriction){
        // Creates the list on first add, so adding also works after
        // setFileExtensionRestrictions(null).
        if(this.fileExtensionRestrictions == null){
            this.fileExtensionRestrictions = new ArrayList<RestUploadFileExtensionRestriction>();
        }
        
        // Appends to whatever list is held, including one passed to the setter. If that list is
        // unmodifiable, this throws.
        this.fileExtensionRestrictions.add(restriction);
    }

    /**
     * Boxed like the other limits, and null when never set.
     */
    public Integer getProfilePictureSizeRestriction() {
        return profilePictureSizeRestriction;
    }

    public void setProfilePictureSizeRestriction(Integer profilePictureSizeRestriction) {
        this.profilePictureSizeRestriction = profilePictureSizeRestriction;
    }
    
    
}
