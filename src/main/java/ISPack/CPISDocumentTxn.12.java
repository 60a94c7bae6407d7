package ISPack;
import ISPack.ISUtil.JPISConstants;
import ISPack.ISUtil.JPISErrors;
import ISPack.ISUtil.JPISException;
import ISPack.ISUtil.JPISIsIndex;

import Jdts.Client.JtsConnection;
import Jdts.Client.JtsImgSrvr;
import Jdts.DataObject.JPDBInteger;
import Jdts.DataObject.JPDBShort;
import Jdts.DataObject.JPDBString;
import Jdts.excp.JtsException;

import NSMS.CSMSRqstr;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class CPISDocumentTxn implements JPISErrors, JPISConstants{

    static public void DeleteDocFromRemoteSite_MT(JtsConnection JtsSocketHandle,
                                                  String JtsServerName,
                                                  short JtsPortId,
                                                  String cabinetName,
                                                  JPISIsIndex IsIndex,
                                                  short siteId
                                                  )
                                                  throws JPISException{
        String ISEncoding = CImageServer.ISEncoding;

        boolean bConnected = false;
        JtsImgSrvr  ImagingSocketHandle=null;
        Object ISMsdocType=null;

        try {
            if ((JtsSocketHandle == null) && (JtsServerName == null))
            {
                CPISGeneral.ErrorLog_MT (3, -6001,
                        "DeleteDocFromRemoteSite_MT", "Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false,  null);

                throw new JPISException (-6001,
                        "DeleteDocFromRemoteSite_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
            }

            if ((JtsPortId < 0) || (JtsPortId > 65535))
            {
                CPISGeneral.ErrorLog_MT (3, -6001,
                        "DeleteDocFromRemoteSite_MT", "Invalid PortId specified.", false,  null);

                throw new JPISException (-6001,
                        "DeleteDocFromRemoteSite_MT : Invalid PortId  : "+JtsPortId+
                        " specified.");
            }
            if (cabinetName == null)
            {
                CPISGeneral.ErrorLog_MT (3, -6001,
                        "DeleteDocFromRemoteSite_MT", "Invalid cabinetName specified", false,  null);

                throw new JPISException (-6001,
                        "DeleteDocFromRemoteSite_MT : Invalid cabinetName  : "+cabinetName+
                        " specified.");
            }
            if (IsIndex == null)
            {
                CPISGeneral.ErrorLog_MT (3, -6001,
                        "DeleteDocFromRemoteSite_MT", "Invalid IsIndex specified", false,  null);

                throw new JPISException (-6001,
                        "DeleteDocFromRemoteSite_MT : Invalid IsIndex  : "+IsIndex+
                        " specified.");
            }
            if ((siteId <= 0))
            {
                CPISGeneral.ErrorLog_MT (3, -6001,
                        "DeleteDocFromRemoteSite_MT", "Invalid SiteId specified.", false,  null);

                throw new JPISException (-6001,
                        "DeleteDocFromRemoteSite_MT : Invalid SiteId : "+siteId+
                        " specified.");

            }
            if (CImageServer.IsJNDI == true)
            {
                try
                {
                    ImagingSocketHandle=new JtsImgSrvr(ISEncoding);
                    ImagingSocketHandle.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
                    bConnected = true;
                }
                catch(JtsException jtsException)
                {
                    ImagingSocketHandle= null;
                    int nErrCode = jtsException.getErrorCode();
                    CPISGeneral.ErrorLog_MT (5, nErrCode,
                            "DeleteDocFromRemoteSite_MT", jtsException.errorMsg, false,  null, jtsException);

                    throw new JPISException (nErrCode,
                            "DeleteDocFromRemoteSite_MT : "+jtsException.errorMsg);

                }
            }
            else
            {
                if (JtsSocketHandle == null)
                {
                    try
                    {
                        ImagingSocketHandle=new JtsImgSrvr(ISEncoding);
                        ImagingSocketHandle.NGOConnectToServer(JtsServerName,JtsPortId,0);
                        bConnected = true;
                    }
                    catch(JtsException jtsException)
                    {
                        ImagingSocketHandle= null;
                        int nErrCode = jtsException.getErrorCode();
                        CPISGeneral.ErrorLog_MT (5, nErrCode,
                                "DeleteDocFromRemoteSite_MT", jtsException.errorMsg, false,  null, jtsException);

                        throw new JPISException (nErrCode,
                                "DeleteDocFromRemoteSite_MT : "+jtsException.errorMsg);

                    }
                }
                else
                {
                    ImagingSocketHandle=new JtsImgSrvr(JtsSocketHandle,ISEncoding);
                }

            }

            JPDBInteger pnRetCode = new JPDBInteger();

            try
            {
                ImagingSocketHandle.NGOISDeleteDocFromRemoteSite(
                    cabinetName,IsIndex.m_sVolumeId,IsIndex.m_nDocIndex, siteId, pnRetCode);
                if(pnRetCode.value != 0)
                {
                        CPISGeneral.ErrorLog_MT (2, pnRetCode.value,
                                "DeleteDocFromRemoteSite_MT", pnRetCode.errorMsg, false,  null);

                        if ( bConnected == true )
                            ImagingSocketHandle.NGOCloseConnection();

                        throw new JPISException (pnRetCode.value,
                                "DeleteDocFromRemoteSite_MT : "+pnRetCode.errorMsg);
                }
            }
            catch( JtsException jtsException )
            {
                int nErrCode = jtsException.getErrorCode();
                CPISGeneral.ErrorLog_MT (5, nErrCode,
                        "DeleteDocFromRemoteSite_MT", jtsException.errorMsg, false,  null, jtsException);

                if ( bConnected == true )
                    ImagingSocketHandle.NGOCloseConnection();

                throw new JPISException (nErrCode,
                        "DeleteDocFromRemoteSite_MT : "+jtsException.errorMsg);


            }

            if ( bConnected == true )
                ImagingSocketHandle.NGOCloseConnection();
        }
        catch (java.lang.Exception e)
        {
            int nError = -1000;
            CPISGeneral.ErrorLog_MT (-1000, nError,
                    "DeleteDocFromRemoteSite_MT/Exception", e.getMessage(), false, null, e);

            if ( bConnected == true )
              ImagingSocketHandle.NGOCloseConnection();

            throw new JPISException (nError,
                    "DeleteDocFromRemoteSite_MT/Exception : " + e.getMessage());
        }
        catch (java.lang.Error e1)
        {
            int nError = -1000;
            CPISGeneral.ErrorLog_MT (-1000, nError,
                    "DeleteDocFromRemoteSite_MT/Error", e1.getMessage(), false, null, e1);

            if ( bConnected == true )
                ImagingSocketHandle.NGOCloseConnection();

            throw new JPISException (nError,
                    "DeleteDocFromRemoteSite_MT/Error : " + e1.getMessage());
        }
    }

    static public void SalvageDoc_MT(JtsConnection JtsSocketHandle,
                                      String JtsServerName,
                                      short JtsPortId,
                                      String cabinetName,
                                      JPISIsIndex IsIndex
                                      )
                                      throws JPISException {
        String ISEncoding = CImageServer.ISEncoding;

        boolean bConnected = false;
        JtsImgSrvr  ImagingSocketHandle=null;
        Object ISMsdocType=null;

        try {
            if ((JtsSocketHandle == null) && (JtsServerName == null))
            {
                CPISGeneral.ErrorLog_MT (3, -6001,
                        "SalvageDoc_MT", "Invalid Socket Handle or Connection parameters to connect to Transaction Server.", false,  null);

                throw new JPISException (-6001,
                        "SalvageDoc_MT : Invalid Socket Handle or Connection parameters to connect to Transaction Server.");
            }

            if ((JtsPortId < 0) || (JtsPortId > 65535))
            {
                CPISGeneral.ErrorLog_MT (3, -6001,
                        "SalvageDoc_MT", "Invalid PortId specified.", false,  null);

                throw new JPISException (-6001,
                        "SalvageDoc_MT : Invalid JtsPortId  : "+JtsPortId+
                        " specified.");
            }
            if (cabinetName == null)
            {
                CPISGeneral.ErrorLog_MT (3, -6001,
                        "SalvageDoc_MT", "Invalid cabinetName specified", false,  null);

                throw new JPISException (-6001,
                        "SalvageDoc_MT : Invalid cabinetName  : "+cabinetName+
                        " specified.");
            }
            if (IsIndex == null)
            {
                CPISGeneral.ErrorLog_MT (3, -6001,
                        "SalvageDoc_MT", "Invalid IsIndex specified", false,  null);

                throw new JPISException (-6001,
                        "SalvageDoc_MT : Invalid IsIndex  : "+IsIndex+
                        " specified.");
            }

            if (CImageServer.IsJNDI == true)
            {
                try
                {
                    ImagingSocketHandle=new JtsImgSrvr(ISEncoding);
                    ImagingSocketHandle.NGOConnectToServer(CImageServer.ISProviderURL,CImageServer.ISJndiContextFactory,CImageServer.ISLookupBean);
                    bConnected = true;
                }
                catch(JtsException jtsException)
                {
                    ImagingSocketHandle= null;
                    int nErrCode = jtsException.getErrorCode();
                    CPISGeneral.ErrorLog_MT (5, nErrCode,
                            "SalvageDoc_MT", jtsException.errorMsg, false,  null, jtsException);

                    throw new JPISException (nErrCode,
                            "SalvageDoc_MT : "+jtsException.errorMsg);
                }
            }
            else
            {
                if (JtsSocketHandle == null)
                {
                    try
                    {
                        ImagingSocketHandle=new JtsImgSrvr(ISEncoding);
                        ImagingSocketHandle.NGOConnectToServer(JtsServerName,JtsPortId,0);
                        bConnected = true;
                    }
                    catch(JtsException jtsException)
                    {
                        ImagingSocketHandle= null;
                        int nErrCode = jtsException.getErrorCode();
                        CPISGeneral.ErrorLog_MT (5, nErrCode,
                                "SalvageDoc_MT", jtsException.errorMsg, false,  null, jtsException);

                        throw new JPISException (nErrCode,
                                "SalvageDoc_MT : "+jtsException.errorMsg);
                    }
                }
                else
                {
                    ImagingSocketHandle=new JtsImgSrvr(JtsSocketHandle,ISEncoding);
                }

            }

            JPDBInteger pnRetCode = new JPDBInteger();

            try
            {
                ImagingSocketHandle.NGOISSalvageDoc(
                    cabinetName,IsIndex.m_sVolumeId,IsIndex.m_nDocIndex, pnRetCode);
                if(pnRetCode.value != 0)
                {
                        CPISGeneral.ErrorLog_MT (2, pnRetCode.value,
                                "SalvageDoc_MT", pnRetCode.errorMsg, false,  null);

                        if ( bConnected == true )
                            ImagingSocketHandle.NGOCloseConnection();

                        throw new JPISException (pnRetCode.value,
                                "SalvageDoc_MT : "+pnRetCode.errorMsg);
                }
            }
            catch( JtsException jtsException )
            {
                int nErrCode = jtsException.getErrorCode();
                CPISGeneral.ErrorLog_MT (5, nErrCode,
                        "SalvageDoc_MT", jtsException.errorMsg, false,  null, jtsException);

                if ( bConnected == true )
                    ImagingSocketHandle.NGOCloseConnection();

                throw new JPISException (nErrCode,
                        "SalvageDoc_MT : "+jtsException.errorMsg);
            }

            if ( bConnected == true )
                ImagingSocketHandle.NGOCloseConnection();
        }
        catch (java.lang.Exception e)
        {
            int nError = -1000;
            CPISGeneral.ErrorLog_MT (-1000, nError, "SalvageDoc_MT/Exception", e.getMessage(), false, null, e);

            if ( bConnected == true )
                ImagingSocketHandle.NGOCloseConnection();

            throw new JPISException (nError,
                    "SalvageDoc_MT/Exception : " + e.getMessage());
        }
        catch (java.lang.Error e1)
        {
            int nError = -1000;
            CPISGeneral.ErrorLog_MT (-1000, nError, "SalvageDoc_MT/Error", e1.getMessage(), false, null, e1);
            if ( bConnected == true )
                ImagingSocketHandle.NGOCloseConnection();

            throw new JPISException (nError,
                    "SalvageDoc_MT/Error : " + e1.getMessage());
        }
    }

    /*
     * GetDocPartial  :
     * Fetches a document partially from the storage and stores it locally in a file of the given name
     * Returns : Nothing
     * Param IN : cabinetName  , Name of the cabinet
     *            IsIndex      , ISIndex struct of the document
     *            offset       , Offset in the document where the data required is read
     *            size         , Size of the data to be read
     *            fileName     , the file to which the data read is copied
     */
    static public void GetDocPartial_MT(String cabinetName,
                                   JPISIsIndex IsIndex,
                                   String IsIndexDotNet,
                                   int offset,
                                   int size,
                                   String fileName,
                                   JtsImgSrvr ImagingSocketHandle,
                                   CSMSRqstr  ISMsRqstr,
                                   short ISSiteId,
                                   boolean LoggerEnabled,
                                   RandomAccessFile LoggerFileDescriptor,
                                   JPDBString siteName
                                   )
                                   throws JPISException {
        Object ISMsdocType=null;
        try {
            if (cabinetName == null) {
                CPISGeneral.ErrorLog_MT (3, -6001,
                        "GetDocPartial_MT", "Invalid cabinet name specified.", LoggerEnabled, LoggerFileDescriptor);
                throw new JPISException (-6001,
                        "Invalid Cabinet Name : "+cabinetName+" specified.");
            }
            if (IsIndex == null) {
                CPISGeneral.ErrorLog_MT (3, -6001,
                     "GetDocPartial_MT", "Invalid IsIndex specified.", LoggerEnabled, LoggerFileDescriptor);
                throw new JPISException (-6001,
                                "Invalid IsIndex : NULL "+" specified.");
            }

            if (IsIndexDotNet == null)
                IsIndexDotNet = new String("");

            if (IsIndex.m_nDocIndex < 0 && IsIndexDotNet.equals(new String("")))
            {
                CPISGeneral.ErrorLog_MT (3, -6001, "GetDocPartial", "No valid index passed", LoggerEnabled, LoggerFileDescriptor);
                throw new JPISException (-6001, "No valid index passed");
            }

            if(siteName == null){
                CPISGeneral.ErrorLog_MT (3, -6001,
                        "GetDocPartial_MT", "Invalid Output Parameter For SiteName:NULL specified.", LoggerEnabled, LoggerFileDescriptor);
                throw new JPISException (-6001,
                        "Invalid Output Parameter For SiteName: "+siteName+" specified.");
            }

            RandomAccessFile fileDescriptor;
            try{
                File f = new File(fileName);
                fileDescriptor= new RandomAccessFile(f,"rw");
                fileDescriptor.close();
            }catch(NullPointerException e){
                CPISGeneral.ErrorLog_MT (3, -6001, "GetDocPartial_MT",
                "FileName cannot be NULL.", LoggerEnabled, LoggerFileDescriptor, e);
                throw new JPISException(-6001, "FileName cannot be NULL.");
            }catch(IOException ioe){
                CPISGeneral.ErrorLog_MT (3, -6001, "GetDocPartial_MT",
                "Exception while creating the file."+ioe.getMessage(), LoggerEnabled, LoggerFileDescriptor, ioe);
                throw new JPISException(-6001, "Exception while creating the file."+ioe.getMessage());
            }

            JPDBInteger siteFlags = new JPDBInteger();
            JPDBInteger storageType = new JPDBInteger();
            JPDBString storageFlags  = new JPDBString();
            JPDBInteger docOffset = new JPDBInteger();
            JPDBInteger docSize = new JPDBInteger();
            JPDBInteger pnRetCode =new JPDBInteger();
            JPDBShort underlyingSiteId = new JPDBShort();
            JPDBString additionalInfo =  new JPDBString();
            JPDBString secDataKey = new JPDBString();
            JPDBShort dataLibFlags = new JPDBShort();
            JPDBShort startOffset = new JPDBShort();
            JPDBShort blockSize = new JPDBShort();
            JPDBShort compressionType = new JPDBShort();
            JPDBShort encryptionType =new JPDBShort();

            try
            {
                ImagingSocketHandle.NGOISGetDocument(cabinetName,
                                                        IsIndex.m_sVolumeId,
                                                        ISSiteId,
                                                        IsIndex.m_nDocIndex,
                                                        IsIndexDotNet,
                                                        siteFlags,
                                                        storageType,
                                                        storageFlags,
                                                        docOffset,
                                                        docSize,
                                                        siteName,
                                                        underlyingSiteId,
                                                        additionalInfo,
                                                        dataLibFlags,
                                                        secDataKey,
                                                        startOffset,
                                                        blockSize,
                                                        compressionType,
                                                        encryptionType,
                                                        pnRetCode);
                if(pnRetCode.value != 0){
                    CPISGeneral.ErrorLog_MT (2, pnRetCode.value,
                        "GetDocPartial_MT/NGOISGetDocument", pnRetCode.errorMsg, LoggerEnabled, LoggerFileDescriptor);
                    throw new JPISException(pnRetCode.value, pnRetCode.errorMsg);
                }
            }
            catch( JtsException jtsException){
                int nErrCode = jtsException.getErrorCode();
                CPISGeneral.ErrorLog_MT (5, nErrCode,
                                    "GetDocPartial_MT", jtsException.errorMsg, LoggerEnabled, LoggerFileDescriptor, jtsException);
                throw new JPISException(nErrCode, jtsException.errorMsg);
            }

            if(siteFlags.value ==1){
                ISSiteId=underlyingSiteId.value;
            }

            if((offset+size) > docSize.value){
                CPISGeneral.ErrorLog_MT (3, -6001, "GetDocPartial_MT", "Size to be read exceeds the DocSize.", LoggerEnabled, LoggerFileDescriptor);
                throw new JPISException(-6001, "Size to be read exceeds the DocSize.");
            }
            docOffset.value += (startOffset.value + offset);

            try
            {
                //get doc in File
                CPISIOInterface.ISGetDocInFile_MT(    IsIndex,
                                                            ISSiteId,
                                                            storageType.value,
                                                            storageFlags.value,
                                                            size,
                                                            docOffset.value,
                                                            fileName,
                                                            encryptionType.value,
                                                            compressionType.value,
                                                            secDataKey.value,
                                                            ISMsRqstr,
                                                            LoggerEnabled,
                                                            LoggerFileDescriptor
                                                            );


            }
            catch(JPISException JPISe)
            {
                 throw  JPISe;
            }
        }
        catch (java.lang.Exception e){
            int nError = -1000;
            CPISGeneral.ErrorLog_MT (-1000, nError, "GetDocPartial_MT/Exception", e.getMessage(), false, null, e);
            throw new JPISException (nError,
                                          "GetDocPartial_MT/Exception : " + e.getMessage());
        }
        catch (java.lang.Error e1){
            int nError = -1000;
            CPISGeneral.ErrorLog_MT (-1000, nError, "GetDocPartial_MT/Error", e1.getMessage(), false, null, e1);
            throw new JPISException (nError,
                                          "GetDocPartial_MT/Error : " + e1.getMessage());
        }
    } /* GetDocPartial_MT */
}
